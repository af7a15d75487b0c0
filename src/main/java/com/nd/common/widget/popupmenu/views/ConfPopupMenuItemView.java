/*
 * Horizontal, vertically centred, clickable row that holds a popup menu entry. The one-argument
 * constructor passes null attributes, so both constructors apply the same setup.
 */
package com.nd.common.widget.popupmenu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 弹出菜单一项的容器：图标与标题横排
 */
public class ConfPopupMenuItemView extends LinearLayout {

    public ConfPopupMenuItemView(Context context) {
        this(context, null);
    }

    public ConfPopupMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
    }
}
