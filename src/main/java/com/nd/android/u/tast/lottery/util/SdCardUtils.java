package com.nd.android.u.tast.lottery.util;

import android.content.Context;

import java.io.File;

/**
 * The lottery's cache folders, internal and on the SD card ("" when there is none).
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    public static String getInternalStoreCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getSDCardCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
