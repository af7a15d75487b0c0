/*
 * Writes transport logs under one shared Android log tag.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

public final class TransportLogUtils {
    private static final String TAG = "IMTransport";

    private TransportLogUtils() {
    }

    public static void I(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 需要上报的警告
     */
    public static void UploadLogW(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    /**
     * 记下调用栈(排查用)
     */
    public static void printInvokeStacks() {
        // The Throwable is never thrown; it only carries the current stack into the log.
        Log.d(TAG, "invoked from", new Throwable());
    }
}
