package com.nd.ele.android.measure.problem.utils;

import android.net.Uri;

import java.util.Map;

/**
 * Builds page addresses.
 */
public class CmpUtils {

    /** The base address with each parameter appended as an encoded query value. */
    public static String montageCmpParam(String baseCmp, Map<String, String> params) {
        StringBuilder url = new StringBuilder(baseCmp == null ? "" : baseCmp);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            url.append(url.indexOf("?") < 0 ? '?' : '&')
                    .append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
        }
        return url.toString();
    }
}
