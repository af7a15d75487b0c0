/*
 * Process-wide singleton that turns an integer error code into a string code and a localized
 * message. Codes -1, -4 and -8 have fixed names; any other value, such as 404, becomes HTTP_404
 * and gets the http message resource formatted with that number.
 */
package com.nd.smartcan.appfactory.dao;

import android.content.Context;

import com.nd.smartcan.appfactory.R;

/**
 * js sdk 错误码: 负数为本地错误, 其它为 http 状态码
 */
public final class JsSdkError {
    private static JsSdkError sInstance;
    private final Context mContext;

    private JsSdkError(Context context) {
        // Keeping only the application context stops the static instance from keeping an Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context is used; context arguments passed on later calls are ignored.
     */
    public static synchronized JsSdkError getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new JsSdkError(context);
        }
        return sInstance;
    }

    public String getCode(int errCode) {
        switch (errCode) {
            case -1:
                return "NETWORK_ERROR";
            case -4:
                return "PARAM_ERROR";
            case -8:
                return "URL_ERROR";
            default:
                return "HTTP_" + errCode;
        }
    }

    public String getMessage(int errCode) {
        switch (errCode) {
            case -1:
                return mContext.getString(R.string.appfactory_jssdk_error_network);
            case -4:
                return mContext.getString(R.string.appfactory_jssdk_error_param);
            case -8:
                return mContext.getString(R.string.appfactory_jssdk_error_url);
            default:
                return mContext.getString(R.string.appfactory_jssdk_error_http, errCode);
        }
    }
}
