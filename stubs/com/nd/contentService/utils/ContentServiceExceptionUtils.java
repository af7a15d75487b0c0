// Stand-in for the ND content service client com.nd.contentService: the message a content service failure shows the user.
package com.nd.contentService.utils;

import android.content.Context;

import com.nd.smartcan.frame.exception.DaoException;

public final class ContentServiceExceptionUtils {

    private ContentServiceExceptionUtils() {
    }

    /** The server's own message for a failed request; empty for any other failure. */
    public static String getDisplayMessage(Context context, Throwable throwable) {
        if (throwable instanceof DaoException && ((DaoException) throwable).getExtraErrorInfo() != null) {
            return ((DaoException) throwable).getExtraErrorInfo().getMessage();
        }
        return "";
    }
}
