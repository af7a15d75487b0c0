/*
 * Wraps the private preferences file named homework_component: putString writes one key
 * synchronously and reports success, and getString reads a key back with a default chosen by the
 * caller.
 */
package com.nd.android.homework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 作业组件自己的键值存储
 */
public class SharedPreferencesUtils {
    private static final String PREF_NAME = "homework_component";

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtils(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** @return 是否写入成功 */
    public boolean putString(String key, String value) {
        // commit blocks until the write finishes, which is what lets its success be returned to
        // the caller.
        return mPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}
