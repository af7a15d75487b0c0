// Stand-in for the ND platform library com.nd.smartcan.core: a failed request, with its Status.
package com.nd.smartcan.core.restful;

public class ResourceException extends Exception {

    private final Status mStatus;

    public ResourceException(Status status) {
        super(status.toString());
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    /** 服务端返回的错误码和信息, 没有时为 null */
    public ExtraErrorInfo getExtraErrorInfo() {
        return mStatus.getDescription() == null ? null : ExtraErrorInfo.parse(mStatus.getDescription());
    }
}
