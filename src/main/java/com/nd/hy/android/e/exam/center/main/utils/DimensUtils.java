/*
 * Converts dp to pixels by the display density, rounding to nearest for positive values: 10 dp at
 * density 1.5 gives 15.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

/**
 * Sizes in pixels.
 */
public class DimensUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
