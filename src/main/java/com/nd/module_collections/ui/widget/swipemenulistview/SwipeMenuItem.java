/*
 * Plain settings for one menu button, read by SwipeMenuLayout through package access. If setWidth
 * is never called, the width stays 0 and the button takes no space.
 */
package com.nd.module_collections.ui.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项: 背景, 宽度 (px) 与图标
 */
public class SwipeMenuItem {

    final Context mContext;
    Drawable mBackground;
    int mWidth;
    int mIcon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }
}
