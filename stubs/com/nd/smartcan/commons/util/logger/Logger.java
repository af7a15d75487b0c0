// Stand-in for the ND platform library com.nd.smartcan.commons: the app logger, written to android.util.Log.
package com.nd.smartcan.commons.util.logger;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Class<?> cls, String msg) {
        e(cls.getSimpleName(), msg);
    }

    /** A line at the given android.util.Log priority. */
    public static void write(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void w(Class<?> cls, String msg) {
        w(cls.getSimpleName(), msg);
    }
}
