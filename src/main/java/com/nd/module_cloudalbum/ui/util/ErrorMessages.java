/*
 * Turns a failure into text for the user. A ResourceException whose extra info has a non-empty
 * message yields that message. Every other case yields the given string resource, read through the
 * application context. getMessage makes the same call.
 */
package com.nd.module_cloudalbum.ui.util;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 出错时给用户看的话: 服务端给出的错误信息, 没有时为这一操作的失败提示.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getErrorMessage(Throwable e, int defaultResId) {
        if (e instanceof ResourceException) {
            ExtraErrorInfo info = ((ResourceException) e).getExtraErrorInfo();
            if (info != null && !TextUtils.isEmpty(info.getMessage())) {
                return info.getMessage();
            }
        }
        return AppFactory.instance().getApplicationContext().getString(defaultResId);
    }

    public static String getMessage(Throwable e, int defaultResId) {
        return getErrorMessage(e, defaultResId);
    }
}
