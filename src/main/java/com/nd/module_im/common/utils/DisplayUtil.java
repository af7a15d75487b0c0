/*
 * Screen metrics read from a context's resources.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
