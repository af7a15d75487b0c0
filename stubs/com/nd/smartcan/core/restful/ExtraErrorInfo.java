// Stand-in for the ND platform library com.nd.smartcan.core: the error a server reports in its body, a code and a message.
package com.nd.smartcan.core.restful;

public class ExtraErrorInfo {

    private final String mCode;
    private final String mMessage;

    public ExtraErrorInfo(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
