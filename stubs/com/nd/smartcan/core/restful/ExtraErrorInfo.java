// Stand-in for the ND platform library com.nd.smartcan.core: the error a server sent back, {"code", "message"}.
package com.nd.smartcan.core.restful;

import org.json.JSONObject;

public class ExtraErrorInfo {

    private final String mCode;
    private final String mMessage;

    public ExtraErrorInfo(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    /** 服务端错误体 {"code":..,"message":..}; 不是这种 JSON 时为 null */
    static ExtraErrorInfo parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (!json.has("code")) {
                return null;
            }
            return new ExtraErrorInfo(json.optString("code"), json.optString("message"));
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
