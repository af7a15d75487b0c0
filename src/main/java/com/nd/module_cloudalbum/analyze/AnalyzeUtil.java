/*
 * Logs an analytics event with its label and the cached renrentong code, asking the cache to fetch
 * the code when it holds none. The log reads getCode again after that fetch call.
 */
package com.nd.module_cloudalbum.analyze;

import android.content.Context;
import android.util.Log;

import com.nd.module_cloudalbum.analyze.renrentong.RenrentongCodeCache;

/**
 * 统计事件: 记下事件名、标签与人人通应用代码(第一次时去读取).
 */
public final class AnalyzeUtil {

    private AnalyzeUtil() {
    }

    public static void onEvent(Context context, String eventId, String label) {
        RenrentongCodeCache cache = RenrentongCodeCache.getInstance();
        if (cache.getCode() == null) {
            cache.fetchCode();
        }
        Log.i("AnalyzeUtil", eventId + " " + label + " code=" + cache.getCode());
    }
}
