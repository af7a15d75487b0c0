package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

/**
 * Stateless Func1 for the onReload path. It is shared as a single instance.
 */
final class NotificationServiceLambda30 implements Func1 {
    private static final NotificationServiceLambda30 instance = new NotificationServiceLambda30();

    private NotificationServiceLambda30() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    /**
     * Each item must be a Plugin, or the cast throws ClassCastException.
     */
    public Object call(Object plugin) {
        return NotificationService._lambda$onReload$21((Plugin) plugin);
    }
}
