/*
 * Reads and writes the private preferences file conference_sp. The typed call is chosen from the
 * runtime class of the value being written or of the default being read. A value stored with put
 * must be read back with a default of the same type, because a mismatched SharedPreferences getter
 * throws ClassCastException.
 */
package com.nd.android.conf.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会议的SharedPreferences，值的类型由默认值决定
 */
public class SPUtils {

    private static final String FILE_NAME = "conference_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, including null, is stored as its String.valueOf text, so a Double is
            // read back as a string.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, so put returns before the file is saved.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A String default, a null default or one of any other type reads a string. A null default
        // gives null when the key is absent.
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
