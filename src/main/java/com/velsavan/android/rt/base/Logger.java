/*
 * Static logging gate under one tag: every method writes to Log only after init(true) has set the
 * shared flag. Callers can also test isDebug() to skip building log text.
 */
package com.velsavan.android.rt.base;

import android.util.Log;

public class Logger {

    public static final String TAG = "RichTextView";
    private static boolean sIsDebug = false;

    public static void init(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void v(String info) {
        if (isDebug()) {
            Log.v(TAG, info);
        }
    }

    public static void d(String info) {
        if (isDebug()) {
            Log.d(TAG, info);
        }
    }

    public static void e(Throwable e) {
        if (isDebug()) {
            Log.e(TAG, "", e);
        }
    }

    public static void e(String e) {
        if (isDebug()) {
            Log.e(TAG, e);
        }
    }
}
