// Stand-in for the ND platform library com.nd.smartcan.frame: a failed data request, with its status and the server's error info.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

public class DaoException extends ResourceException {

    private final ExtraErrorInfo mExtraErrorInfo;

    public DaoException(Status status, ExtraErrorInfo extraErrorInfo) {
        super(status);
        mExtraErrorInfo = extraErrorInfo;
    }

    public DaoException(Status status) {
        this(status, null);
    }

    public DaoException(ResourceException cause) {
        this(cause.getStatus(), cause.getExtraErrorInfo());
        initCause(cause);
    }

    /** The error given, else the one in the answer's body. */
    @Override
    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo != null ? mExtraErrorInfo : super.getExtraErrorInfo();
    }
}
