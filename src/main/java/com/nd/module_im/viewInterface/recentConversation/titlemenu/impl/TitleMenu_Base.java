/*
 * Base for title menu items that stores the id, label and icon given by a subclass. The label is a
 * string resource resolved with the caller's Context on each getLabel call. Subclasses supply only
 * onClick.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;

/**
 * 菜单项: id、名字与图标, 不显示在标题栏上时收在更多菜单中
 */
public abstract class TitleMenu_Base implements ITitleMenu {
    private final int mId;
    private final int mLabel;
    private final int mIcon;

    protected TitleMenu_Base(int id, int label, int icon) {
        mId = id;
        mLabel = label;
        mIcon = icon;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(mLabel);
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public int getIcon() {
        return mIcon;
    }
}
