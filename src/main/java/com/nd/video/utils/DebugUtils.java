/*
 * Writes log lines to two sinks. Every call sends its line to the smartcan `Logger`, and error and
 * debug lines also go to Android `Log` while `isDebug` is set. `init` turns that flag on only when
 * a marker file exists at a fixed external-storage path, and `setDebug` can override it
 * afterwards. The exception overloads flatten a stack trace into text and pass it to the string
 * error path.
 */
package com.nd.video.utils;

import android.os.Environment;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

public class DebugUtils {

    private static final String TAG = "VideoConference";

    private static String[] sTraceArray = new String[0];
    private static boolean isDebug = false;

    public static void init() {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + java.io.File.separator + "mars" + java.io.File.separator + "never" + java.io.File.separator + "gp"
                    + java.io.File.separator + "10005387.slg";
            java.io.File file = new java.io.File(path);
            // Any failure, such as storage being unavailable, is caught below and leaves isDebug
            // false.
            if (file.exists()) {
                Log.v(TAG, "private print log permissions is open");
                isDebug = true;
            } else {
                Log.v(TAG, "private print log permissions is close");
            }
        } catch (Exception e) {
            Log.e(TAG, "private init occure error : " + e.getMessage());
        }
    }

    /**
     * Warnings go only to `Logger`, never to Android `Log`, even in debug mode.
     */
    public static void logw(String className, String info) {
        Logger.w(getTag(className), info == null ? "info is null" : info);
    }

    public static void logd(String className, String info) {
        Logger.d(getTag(className), info == null ? "info is null" : info);

        if (isDebug) {
            Log.d(getMarsTag(className), info == null ? "info is null" : info);
        }
    }

    public static void loges(String className, Exception e) {
        DebugUtils.loges(className, "", e);
    }

    /**
     * Only the stack frames are logged, not the exception's message. A null exception or an empty
     * stack trace logs nothing.
     */
    public static void loges(String className, String method, Exception e) {

        if (null == e) {
            return;
        }

        StringBuffer sb = new StringBuffer();

        // 得到整个栈的异常信息
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        if (null == stackTraceElements || stackTraceElements.length == 0) {
            return;
        }

        for (StackTraceElement stackTraceElement : stackTraceElements) {
            if (null != stackTraceElement) {
                sb.append(stackTraceElement.toString()).append("\n");
            }
        }

        DebugUtils.loges(className, method + " : " + sb.toString());
    }

    public static void loges(String className, String info) {
        DebugUtils.loges(className, info, true);
    }

    /**
     * When isSaveException is false the `Logger` sink is skipped; every shown caller passes true.
     */
    private static void loges(String className, String info, boolean isSaveException) {
        if (isSaveException) {
            Logger.e(getTag(className), info == null ? "info is null" : info);
        }

        if (isDebug) {
            Log.e(getMarsTag(className), info == null ? "info is null" : info);
        }
    }

    /**
     * For example, "AvatarManger" gives "VideoConference | AvatarManger", while `getMarsTag` uses
     * " ### " to mark the Android Log copy.
     */
    public static String getTag(String className) {
        if (className != null) {
            return TAG + " | " + className;
        } else {
            return TAG;
        }
    }

    public static String getMarsTag(String className) {
        if (className != null) {
            return TAG + " ### " + className;
        } else {
            return TAG;
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }
}
