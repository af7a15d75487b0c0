// Stand-in for the ND platform library com.nd.smartcan.frame: a failed data request, with its status (the HTTP status when a server answered, else 0) and the server's error info.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

public class DaoException extends Exception {

    private final Status mStatus;
    private final ExtraErrorInfo mExtraErrorInfo;

    public DaoException(Status status, ExtraErrorInfo extraErrorInfo) {
        super(extraErrorInfo != null ? extraErrorInfo.getMessage() : status.toString());
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }

    /** A failure with the given status and message (the server's answer when it gave one, its {"code", "message"} the error info). */
    public DaoException(int status, String message) {
        super(ExtraErrorInfo.parse(message) != null ? ExtraErrorInfo.parse(message).getMessage() : message);
        mStatus = new Status(status, message);
        mExtraErrorInfo = ExtraErrorInfo.parse(message);
    }

    /** A failed request: its status, and the error info of the server's answer. */
    public DaoException(ResourceException e) {
        this(e.getStatus().getCode(), e.getStatus().getDescription());
    }

    /** A failure where no server answered. */
    public DaoException(String message) {
        this(0, message);
    }

    public Status getStatus() {
        return mStatus;
    }

    /** The HTTP status. */
    public int getCode() {
        return mStatus.getCode();
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }
}
