package com.nd.module_im.viewInterface.recentConversation.titlemenu;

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

    public synchronized List<ITitleMenu> getDynTitleMenus() {
        return new ArrayList<>(mMenus);
    }

    public boolean needNewMenu() {
        return mNeedNewMenu;
    }

    public void setNeedNewMenu(boolean needNewMenu) {
        mNeedNewMenu = needNewMenu;
    }
}
