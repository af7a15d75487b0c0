package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

/**
 * Stateless Func1 for the onPlayErrorFinish path. Every factory call returns the same instance.
 */
final class NotificationServiceLambda21 implements Func1 {
    private static final NotificationServiceLambda21 instance = new NotificationServiceLambda21();

    private NotificationServiceLambda21() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    /**
     * Each item must be a Plugin, or the cast throws ClassCastException.
     */
    public Object call(Object plugin) {
        return NotificationService._lambda$onPlayErrorFinish$15((Plugin) plugin);
    }
}
