/*
 * Turns a DaoException from the backpack service into a message for the user, and can show that
 * message as a toast. parse picks one of three sources. A server error code is mapped to a string
 * resource of the same name. A code ending in _OUT_OF_SERVICE uses the exception's own message.
 * With no extra error info, a generic message is used, refined by the transport status when it
 * matches a known network case.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;

import com.nd.android.backpacksystem.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

public final class BackpackServerMsgParser {
    private static final String OUT_OF_SERVICE = "_OUT_OF_SERVICE";

    private BackpackServerMsgParser() {
    }

    /**
     * Any exception thrown while parsing or displaying is printed and dropped, so a failed toast
     * never propagates to the caller.
     */
    public static void showParsedMsgToast(Context context, DaoException e) {
        try {
            String msg = parse(context, e);
            ToastUtils.display(context, msg);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static String parse(Context context, DaoException e) {
        String errMsg;
        if (e == null) {
            errMsg = context.getString(R.string.bp_unknown_error);
        } else {
            ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
            Status status = e.getStatus();

            if (extraErrorInfo != null) {
                // error codes use the social_backpack_xxx form, so '/' is mapped to '_'
                String msgCode = extraErrorInfo.getCode().replace('/', '_');

                if (isOutOfService(msgCode)) {
                    errMsg = e.getMessage();
                } else {
                    // getIdentifier returns 0 when the app package has no string resource with
                    // this name. For example, a code A/B is looked up as the resource A_B.
                    int resId = context.getResources().getIdentifier(msgCode, "string", context.getPackageName());
                    if (resId == 0) {
                        // The raw code is appended after a colon, so an unmapped code still shows
                        // up in the message.
                        errMsg = context.getString(R.string.bp_unknown_error) + ":" + msgCode;
                    } else {
                        try {
                            errMsg = context.getResources().getString(resId);

                            // A resource that exists but is blank falls back to the generic
                            // request-failed text.
                            if (errMsg == null || errMsg.trim().length() == 0) {
                                errMsg = context.getString(R.string.bp_request_failed);
                            }

                        } catch (Exception ex) {
                            Logger.w("ServerMsgParser", "msgcode: " + msgCode + ", resId: " + resId);
                            ex.printStackTrace();
                            errMsg = context.getString(R.string.bp_request_failed);
                        }
                    }
                }
            } else {
                // This is the default message, which getMAFErrorMsg keeps unless the status
                // matches one of its cases.
                errMsg = context.getString(R.string.bp_unknown_error);
                errMsg = getMAFErrorMsg(context, status, errMsg);
            }
        }
        return errMsg;
    }

    /**
     * Only the four listed status codes replace the message. A null status or any other code
     * returns the passed default unchanged.
     */
    private static String getMAFErrorMsg(Context context, Status status, String errMsg) {
        if (status != null) {
            int statusCode = status.getCode();
            if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
                errMsg = context.getString(R.string.waf_status_network_connection_failed);
            } else if (statusCode == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
                errMsg = context.getString(R.string.waf_status_network_connection_timeout);
            } else if (statusCode == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
                errMsg = context.getString(R.string.waf_status_cancel_by_interceptor);
            } else if (statusCode == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
                errMsg = context.getString(R.string.waf_status_unknown_error);
            }
        }
        return errMsg;
    }

    private static boolean isOutOfService(String msgCode) {
        // The code is trimmed before the suffix test, so trailing whitespace does not hide the
        // marker.
        if ((msgCode != null) && msgCode.trim().endsWith(OUT_OF_SERVICE)) {
            return true;
        }
        return false;
    }
}
