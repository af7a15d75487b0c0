/*
 * Converts dp to whole pixels, rounding to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;

public final class DipConverter {

    private DipConverter() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
