package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

/**
 * Stateless Func1 for the first step of the onShowFromError path. It is shared as a single
 * instance.
 */
final class NotificationServiceLambda26 implements Func1 {
    private static final NotificationServiceLambda26 instance = new NotificationServiceLambda26();

    private NotificationServiceLambda26() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    /**
     * Each item must be a Plugin, or the cast throws ClassCastException.
     */
    public Object call(Object plugin) {
        return NotificationService._lambda$onShowFromError$18((Plugin) plugin);
    }
}
