/*
 * Saves and reads string values by key through SharedPreferencesUtils; getVersion returns an empty
 * string when the key was never stored.
 */
package com.nd.android.homework.utils;

import android.content.Context;

public class VersionConfigUtils {


    public static boolean putVersion(Context context, String paramKey, String paramName) {

        SharedPreferencesUtils spu = new SharedPreferencesUtils(context);
        return spu.putString(paramKey, paramName);
    }

    public static String getVersion(Context context, String paramKey) {

        return new SharedPreferencesUtils(context).getString(paramKey, "");
    }
}
