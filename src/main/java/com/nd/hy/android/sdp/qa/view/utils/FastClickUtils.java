/*
 * A shared static throttle: a call within 500 ms of the previous one counts as a fast click.
 */
package com.nd.hy.android.sdp.qa.view.utils;

/**
 * 防止连续点击
 */
public class FastClickUtils {

    private static final long INTERVAL = 500;
    private static long sLastClick;

    /** 距上次点击不足 500 毫秒时为 true */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClick < INTERVAL;
        // Updated even on a fast click, so steady taps under 500 ms apart keep counting as fast;
        // the first call is never fast.
        sLastClick = now;
        return fast;
    }
}
