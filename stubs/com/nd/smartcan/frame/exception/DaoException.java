// Stand-in for the ND platform library com.nd.smartcan.frame: a failed data request, with its status and the server's error info.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

public class DaoException extends Exception {

    private final Status mStatus;
    private final ExtraErrorInfo mExtraErrorInfo;

    public DaoException(Status status, ExtraErrorInfo extraErrorInfo) {
        super(extraErrorInfo != null ? extraErrorInfo.getMessage() : status.toString());
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }
}
