/*
 * Holds a menu entry's title and its drawable, which is resolved once at construction.
 */
package com.nd.sdp.android.webstorm.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 标题弹出菜单的一项: 文字和图标(图标 id 小于等于 0 时没有图标)
 */
public class TitlePopupActionItem {
    public CharSequence mTitle;
    public Drawable mDrawable;

    public TitlePopupActionItem(Context context, CharSequence title, int drawableId) {
        mTitle = title;
        // Resource ids are positive, so 0 or a negative value means no icon and the resource
        // lookup is skipped.
        mDrawable = drawableId > 0 ? context.getResources().getDrawable(drawableId) : null;
    }
}
