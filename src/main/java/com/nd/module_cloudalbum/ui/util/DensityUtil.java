/*
 * Converts dp to pixels and reads the screen width from the display metrics.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * dp 与像素, 屏幕宽度.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
