/*
 * Turns exceptions into user-facing text. For DaoException and ResourceException, the extra error
 * code is first looked up as a string resource, named after the code with slashes replaced by
 * underscores. Failing that, the server's own message is used. Failing that, a few connector
 * status codes map to the network-unavailable text. UnknownHostException maps to that same text,
 * and any other exception uses its own message. getExtraErrorCode returns the raw code of the two
 * known types, or an empty string.
 */
package com.nd.module_im.im.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.UnknownHostException;

public final class ExceptionUtils {
    public static String getDisplayMessage(Context ctx, DaoException e) {
        // The decoded text wins. For example, a code "A/B" shows the resource named "A_B" if one
        // exists.
        String errorString = decodeErrorInfo(ctx, e.getExtraErrorInfo());
        // An exception while reading the status is logged, and the decoded text, possibly null, is
        // returned unchanged.
        try {
            int errCode = e.getStatus().getCode();
            if (TextUtils.isEmpty(errorString)) {
                errorString = getMafError(ctx, errCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(ExceptionUtils.class, "get error fail");
        }
        return errorString;
    }

    public static String getDisplayMessage(Context ctx, ResourceException e) {
        // Same resolution order as the DaoException overload, applied to a ResourceException.
        String errorString = decodeErrorInfo(ctx, e.getExtraErrorInfo());
        try {
            int errCode = e.getStatus().getCode();
            if (TextUtils.isEmpty(errorString)) {
                errorString = getMafError(ctx, errCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(ExceptionUtils.class, "get error fail");
        }
        return errorString;
    }


    /**
     * 获取错误Code
     */
    public static String getExtraErrorCode(Throwable ex) {
        // Stays empty for other exception types and when no extra error info is attached.
        String result = "";
        if (ex instanceof DaoException) {
            if (null != ((DaoException) ex).getExtraErrorInfo()) {
                result = ((DaoException) ex).getExtraErrorInfo().getCode();
            }
        } else if (ex instanceof ResourceException) {
            if (null != ((ResourceException) ex).getExtraErrorInfo()) {
                result = ((ResourceException) ex).getExtraErrorInfo().getCode();
            }
        }
        return result;
    }

    /**
     * 获取错误的消息
     */
    public static String getDisplayMessage(Context ctx, Throwable e) {
        // The result can still be null, for example for an exception without a message or a status
        // with no mapping.
        String errMsg = null;
        if (e == null) {
            return null;
        } else if (e instanceof DaoException) {
            errMsg = getDisplayMessage(ctx, (DaoException) e);
        } else if (e instanceof ResourceException) {
            errMsg = getDisplayMessage(ctx, (ResourceException) e);
        } else if (e instanceof UnknownHostException) {
            errMsg = ctx.getString(R.string.im_chat_network_unavailable);
        } else {
            errMsg = e.getMessage();
        }
        return errMsg;
    }

    private static String decodeErrorInfo(Context ctx, ExtraErrorInfo e) {
        // Without a code, even a server message in the info is ignored, and the status-code
        // fallback is used instead.
        if (null == e || TextUtils.isEmpty(e.getCode())) {
            return null;
        }
        String result = decodeMessageByCode(ctx, e.getCode());
        if (TextUtils.isEmpty(result)) {
            result = e.getMessage();
        }
        return result;
    }

    /**
     * 根据code获取错误的消息提示语
     */
    private static String decodeMessageByCode(Context ctx, String code) {
        // Every slash is replaced, so the code becomes a valid resource name.
        String resourceName = code.replace("/", "_");
        int stringIdByName = getStrIdByName(ctx, resourceName);
        // getIdentifier returns 0 when no resource matches, which gives null and so falls back to
        // the server message.
        return stringIdByName > 0 ? ctx.getString(stringIdByName) : null;
    }


    /**
     * 用R.string.* 的名字串获取R文件中的值
     */
    private static int getStrIdByName(Context ctx, String name) {
        int result = 0;
        // A null context or empty name yields 0, the same as "not found".
        if (ctx != null && !TextUtils.isEmpty(name)) {
            result = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        }
        return result;
    }

    /**
     * 根据状态码获取网络错误的提示语
     */
    private static String getMafError(Context ctx, int code) {
        String result = null;

        // Only these four statuses produce text; any other code leaves the result null.
        if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode() ||
            code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode() ||
            code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode() ||
            code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
            result = ctx.getString(R.string.im_chat_network_unavailable);
        }
        return result;
    }
}
