/*
 * Builds the JSON error object for a JS SDK failure, holding the given code, message and module
 * plus the current time.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.commons.util.helper.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsSdkExceptionUtils {
    private static final String TAG = "JsSdkExceptionUtils";

    public static JSONObject setExceptionJson(String code, String message, String module) {
        JSONObject exceptionJson = null;
        // If any argument is null nothing is built and null is returned, so callers must handle a
        // null result.
        if (null != code && null != message && null != module) {
             exceptionJson = new JSONObject();
             // The time is formatted with milliseconds and a numeric zone offset from the
             // pattern's Z.
             String time = DateUtil.getDateFormatString(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

            try {
                exceptionJson.put("code", code);
                exceptionJson.put("message", message);
                exceptionJson.put("time", time);
                exceptionJson.put("module", module);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return exceptionJson;
    }
}
