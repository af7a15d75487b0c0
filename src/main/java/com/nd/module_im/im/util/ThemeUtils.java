/*
 * Helpers that take icons and theme attribute values from the current skin or theme.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.MenuItem;

import com.nd.module_im.IMGlobalVariable;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

/**
 * 随皮肤变化的图标与主题属性
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * 菜单项的图标取自皮肤
     */
    public static void setMenuIconFromSkin(MenuItem item, int drawableResId) {
        // The drawable is resolved through the skin utility with the global context, not the
        // item's own context.
        item.setIcon(CommonSkinUtils.getDrawable(IMGlobalVariable.getContext(), drawableResId));
    }

    /**
     * 当前主题中该属性指向的资源, 没有时为 0
     */
    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveAttribute with true follows references to the final value. It returns false when
        // the theme lacks the attribute, and that case maps to 0.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
