// Stand-in for the ND platform library com.nd.smartcan.core: the status of a failed request, an HTTP code or a connector error code.
package com.nd.smartcan.core.restful;

public class Status {

    private final int mCode;
    private final String mDescription;

    public Status(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return mCode + " " + mDescription;
    }

    /** 连接失败 (ClientResource 的连接错误码) */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED = new Status(1001, "network connection failed");
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT = new Status(1002, "network connection timeout");
    public static final Status CUSTOMIZE_CANCLE_BY_INTERCEPTOR = new Status(1003, "cancelled by interceptor");
    public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(1000, "unknown connector error");
}
