/*
 * Picks a writable cache directory, preferring the app's external cache, then a path built under
 * the external storage root, then internal cache.
 */
package com.nd.video.utils;

import android.content.Context;
import android.os.Environment;

import java.util.Locale;

public class ConfUtils {

    private static final String TAG = "ConfUtils";

    /**
     * True only for MEDIA_MOUNTED, so read-only or removed storage counts as absent.
     */
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSDCardCacheDir(Context ctx) {
        String cacheDir = "";

        if (ctx.getExternalCacheDir() != null) {
            cacheDir = ctx.getExternalCacheDir().getPath();
        } else if (isSdCardExist()) {
            // Only this branch returns a trailing slash, as in
            // <root>/Android/data/<package>/cache/.
            cacheDir = String.format(Locale.getDefault(),
                    Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/",
                    ctx.getPackageName());
        } else {
            cacheDir = ctx.getCacheDir().getPath();
        }
        return cacheDir;
    }
}
