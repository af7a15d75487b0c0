/*
 * Converts density-independent pixels to whole pixels for the display; 3 dp at density 1.5 gives
 * 4.5, rounded to 5.
 */
package com.velsavan.android.rt.base;

import android.content.Context;
import android.util.TypedValue;

public final class RichTextUtils {

    private RichTextUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
