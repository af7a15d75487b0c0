/*
 * Writes player logs under one fixed tag; printStackTrace logs the throwable at warning level.
 */
package com.nd.sdp.ele.android.video.common.log;

import android.util.Log;

/**
 * 播放器日志
 */
public class Logger {

    private static final String TAG = "VideoPlayer";

    public static void printStackTrace(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
