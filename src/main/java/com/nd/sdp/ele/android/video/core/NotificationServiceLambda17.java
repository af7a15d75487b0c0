package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

/**
 * Stateless Func1 for the onVideoFinish path. The factory always returns the one shared instance.
 */
final class NotificationServiceLambda17 implements Func1 {
    private static final NotificationServiceLambda17 instance = new NotificationServiceLambda17();

    private NotificationServiceLambda17() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    /**
     * Each item must be a Plugin, or the cast throws ClassCastException.
     */
    public Object call(Object plugin) {
        return NotificationService._lambda$onVideoFinish$11((Plugin) plugin);
    }
}
