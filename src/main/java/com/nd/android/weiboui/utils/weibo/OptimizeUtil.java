package com.nd.android.weiboui.utils.weibo;

import android.os.SystemClock;

/**
 * Logs how long a microblog action took.
 */
public final class OptimizeUtil {

    private OptimizeUtil() {
    }

    public static void log(String action, long beginTime) {
        WeiboLogTool.d("Optimize", action + " " + (SystemClock.elapsedRealtime() - beginTime) + " ms");
    }
}
