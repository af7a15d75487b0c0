/*
 * Reads and writes strings in the appraise component's private preferences file, which is opened
 * again on each call.
 */
package com.nd.sdp.appraise.util;

import android.content.Context;

import com.nd.sdp.appraise.component.AppraiseComponent;

/**
 * 评价的本地标记, 存在 AppraiseComponent.sSharedPrefenceName 中
 */
public final class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    public static String read(Context context, String key, String defValue) {
        return context.getSharedPreferences(AppraiseComponent.sSharedPrefenceName, Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

    public static void write(Context context, String key, String value) {
        // apply changes the in-memory values at once and writes them to disk in the background, so
        // a read right after the write sees the new value.
        context.getSharedPreferences(AppraiseComponent.sSharedPrefenceName, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
