package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import rx.functions.Func1;

/**
 * Stateless Func1 on the onShowFromError path that takes VideoPlugin items. It is shared as a
 * single instance.
 */
final class NotificationServiceLambda27 implements Func1 {
    private static final NotificationServiceLambda27 instance = new NotificationServiceLambda27();

    private NotificationServiceLambda27() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    /**
     * Here the item must be a VideoPlugin, not just a Plugin.
     */
    public Object call(Object plugin) {
        return NotificationService._lambda$onShowFromError$19((VideoPlugin) plugin);
    }
}
