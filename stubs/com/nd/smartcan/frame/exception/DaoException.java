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

    /** A failed request of the REST client, with its status and error body; its message is the server's when it gave one. */
    public DaoException(ResourceException e) {
        super(e.getExtraErrorInfo() != null ? e.getExtraErrorInfo().getMessage() : e.getMessage(), e);
        mStatus = e.getStatus();
        mExtraErrorInfo = e.getExtraErrorInfo();
    }

    /** A failure with the given status and message (the server's answer when it gave one). */
    public DaoException(int status, String message) {
        super(message);
        mStatus = new Status(status, message);
        mExtraErrorInfo = null;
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
