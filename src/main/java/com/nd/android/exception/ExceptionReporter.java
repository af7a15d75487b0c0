/*
 * Public entry point that takes a BusinessException, asks ExceptionReporterUtils whether it may be
 * stored, and if so stores it using the application context; setHost passes straight through to
 * the same utility class.
 */
package com.nd.android.exception;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.frame.util.AppContextUtils;

public class ExceptionReporter {
    private static final String TAG = "ExceptionReporter";

    /**
     * 上报 exception
     * @param exception 详见 BusinessException
     */
    public static boolean reportException(BusinessException exception) {
        // Stays false for a null exception or one that canStore refuses; true only after
        // storeException ran.
        boolean success = false;
        if (exception == null) {
            Log.w(TAG, "参数 exception 不能为空");
        } else if (ExceptionReporterUtils.canStore(exception)){
            Context context = AppContextUtils.getContext();
            ExceptionReporterUtils.storeException(context, exception);
            success = true;
        }
        return success;
    }

    /**
     * 设置host
     */
    public static boolean setHost(String host) {
        return ExceptionReporterUtils.setHost(host);
    }
}
