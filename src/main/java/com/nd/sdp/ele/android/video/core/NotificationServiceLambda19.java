package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

/**
 * Stateless Func1 for the onPlayError path. It is shared as a single instance.
 */
final class NotificationServiceLambda19 implements Func1 {
    private static final NotificationServiceLambda19 instance = new NotificationServiceLambda19();

    private NotificationServiceLambda19() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    /**
     * Each item must be a Plugin, or the cast throws ClassCastException.
     */
    public Object call(Object plugin) {
        return NotificationService._lambda$onPlayError$13((Plugin) plugin);
    }
}
