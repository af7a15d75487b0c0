package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import rx.functions.Action1;

/**
 * Shared Action1 that calls onVideoPlayerStop on each item.
 */
final class NotificationServiceLambda25 implements Action1 {
    private static final NotificationServiceLambda25 instance = new NotificationServiceLambda25();

    private NotificationServiceLambda25() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    /**
     * Each item must be a VideoPlugin, or the cast throws ClassCastException.
     */
    public void call(Object plugin) {
        ((VideoPlugin) plugin).onVideoPlayerStop();
    }
}
