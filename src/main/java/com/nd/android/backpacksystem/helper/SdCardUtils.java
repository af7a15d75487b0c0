/*
 * Resolves cache locations for backpack files. Voice recordings go in a backpack_audio folder
 * under the external cache, or under the internal cache when no external one is available.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;

import java.io.File;

/**
 * Where the backpack keeps its files: voice notes in an audio folder of the app's cache.
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    public static File getCacheFolder(Context context) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "backpack_audio");
        dir.mkdirs();
        return dir;
    }

    public static String getInternalStoreCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getSDCardCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /**
     * The extension is joined as given, so it must carry its own dot: "a" and ".x" give
     * backpack_audio/a.x.
     */
    public static String getStorePath(Context context, String name, String ext) {
        return new File(getCacheFolder(context), name + ext).getAbsolutePath();
    }
}
