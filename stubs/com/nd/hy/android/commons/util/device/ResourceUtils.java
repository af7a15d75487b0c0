// Stand-in for the ND library com.nd.hy.android.commons: unit conversion.
package com.nd.hy.android.commons.util.device;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
