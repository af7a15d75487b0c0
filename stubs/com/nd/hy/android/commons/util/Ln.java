// Stand-in for the ND library com.nd.hy.android.commons: the log, written to android.util.Log; a message
// with arguments is formatted with String.format.
package com.nd.hy.android.commons.util;

import android.util.Log;

public final class Ln {

    private static final String TAG = "Ln";

    private Ln() {
    }

    public static void d(Object msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void i(Object msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(Object msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(Object msg, Object... args) {
        if (msg instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.e(TAG, format(msg, args));
        }
    }

    private static String format(Object msg, Object... args) {
        String text = String.valueOf(msg);
        return args.length == 0 ? text : String.format(text, args);
    }
}
