// Stand-in for the ND library com.nd.hy.android.commons: device facts.
package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenDimention(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
