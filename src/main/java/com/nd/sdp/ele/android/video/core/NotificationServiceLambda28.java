package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import rx.functions.Func1;

/**
 * Stateless Func1 on the onShowFromError path that takes VideoPlugin items. It is shared as a
 * single instance.
 */
final class NotificationServiceLambda28 implements Func1 {
    private static final NotificationServiceLambda28 instance = new NotificationServiceLambda28();

    private NotificationServiceLambda28() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    /**
     * Here the item must be a VideoPlugin, or the cast throws ClassCastException.
     */
    public Object call(Object plugin) {
        return NotificationService._lambda$onShowFromError$20((VideoPlugin) plugin);
    }
}
