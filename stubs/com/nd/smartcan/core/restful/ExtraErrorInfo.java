// Stand-in for the ND platform library com.nd.smartcan.core: the error a server reports in its body, a code and a message.
package com.nd.smartcan.core.restful;

import org.json.JSONObject;

public class ExtraErrorInfo {

    private final String mCode;
    private final String mMessage;

    public ExtraErrorInfo(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    /** The error of a server's answer {"code":..,"message":..}; null for any other answer. */
    public static ExtraErrorInfo parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            return json.has("code") ? new ExtraErrorInfo(json.optString("code"), json.optString("message")) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
