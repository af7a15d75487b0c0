/*
 * Immutable entry of the header drop-down: a drawable resource id shown left of the title, and an
 * int type read back through getType.
 */
package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

/**
 * 头部菜单的一项：图标、文字与类型
 */
public class EleHeaderMenuItem {

    private final int mIcon;
    private final String mTitle;
    private final int mType;

    public EleHeaderMenuItem(int icon, String title, int type) {
        mIcon = icon;
        mTitle = title;
        mType = type;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }
}
