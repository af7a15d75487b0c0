/*
 * Reads and writes boolean flags, such as the guide keys, in a SharedPreferences file. The file
 * name gets the per-user suffix from AppUtils, so each user keeps separate flags.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * 云相册的本地设置: 引导是否还要显示.
 */
public final class AlbumPrefs {

    public static final String PREFS_NAME = "cloudalbum_prefs";
    public static final String KEY_FIRST_GUIDE = "key_first_guide";
    public static final String KEY_SECOND_GUIDE = "key_second_guide";

    private AlbumPrefs() {
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean defValue) {
        // Example: prefsName cloudalbum_prefs becomes cloudalbum_prefs_ followed by the cached
        // user id.
        return context.getSharedPreferences(prefsName + AppUtils.getPrefsSuffix(), Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        // apply writes to disk in the background, while the new value can be read at once.
        context.getSharedPreferences(prefsName + AppUtils.getPrefsSuffix(), Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
