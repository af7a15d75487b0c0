/*
 * Process-wide registry of title menu items that are added at run time. addMenu wraps a name, icon
 * and page URI in an ITitleMenu and raises the needNewMenu flag. A reader can then check the flag,
 * take a copy through getDynTitleMenus, and lower it with setNeedNewMenu(false).
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他组件加到最近会话更多菜单中的项; 有新加的时, 菜单打开时补上
 */
public final class DynTitleMenuFactory {
    private static final DynTitleMenuFactory INSTANCE = new DynTitleMenuFactory();

    private final List<ITitleMenu> mMenus = new ArrayList<>();
    private boolean mNeedNewMenu;

    private DynTitleMenuFactory() {
    }

    public static DynTitleMenuFactory getInstance() {
        return INSTANCE;
    }

    /**
     * 加一项: 名字与图标, 点击时打开 uri; 菜单下次打开时补上
     */
    public synchronized void addMenu(final String name, final int icon, final String uri) {
        // A generated id, not a resource id, so it does not collide with the ids that aapt assigns
        // to R.id.
        final int id = View.generateViewId();
        mMenus.add(new ITitleMenu() {
            @Override
            public int getId() {
                return id;
            }

            @Override
            public String getLabel(Context context) {
                return name;
            }

            @Override
            public int getShowAsAction() {
                return MenuItem.SHOW_AS_ACTION_NEVER;
            }

            @Override
            public int getIcon() {
                return icon;
            }

            @Override
            public void onClick(Activity activity) {
                AppFactory.instance().goPage(activity, uri);
            }
        });
        mNeedNewMenu = true;
    }

    public synchronized List<ITitleMenu> getDynTitleMenus() {
        // Copied under the lock so callers can iterate while addMenu adds items.
        return new ArrayList<>(mMenus);
    }

    public boolean needNewMenu() {
        return mNeedNewMenu;
    }

    public void setNeedNewMenu(boolean needNewMenu) {
        mNeedNewMenu = needNewMenu;
    }
}
