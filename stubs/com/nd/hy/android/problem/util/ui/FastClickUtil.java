// Stand-in for the ND quiz-player library com.nd.hy.android.problem: tells a second tap within half a second from the first.
package com.nd.hy.android.problem.util.ui;

import android.os.SystemClock;

public final class FastClickUtil {

    private static final long INTERVAL = 500;
    private static long sLastClickTime;
    private static int sLastViewId;

    private FastClickUtil() {
    }

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(0);
    }

    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.uptimeMillis();
        boolean fast = viewId == sLastViewId && now - sLastClickTime < INTERVAL;
        sLastClickTime = now;
        sLastViewId = viewId;
        return fast;
    }
}
