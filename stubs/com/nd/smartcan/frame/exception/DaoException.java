// Stand-in for the ND platform library com.nd.smartcan.frame: a failed data request, with the server's status and error.
package com.nd.smartcan.frame.exception;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

public class DaoException extends Exception {

    private final int mCode;
    private final ExtraErrorInfo mExtraErrorInfo;

    public DaoException(ResourceException e) {
        super(e.getMessage(), e);
        mCode = e.getStatus().getCode();
        mExtraErrorInfo = e.getExtraErrorInfo();
    }

    public DaoException(int code, String message) {
        super(message);
        mCode = code;
        mExtraErrorInfo = null;
    }

    /** HTTP 状态码 */
    public int getCode() {
        return mCode;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public com.nd.smartcan.core.restful.Status getStatus() {
        return new com.nd.smartcan.core.restful.Status(mCode, getMessage());
    }
}
