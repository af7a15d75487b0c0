package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.core.listener.OnShowFromErrorListener;

import rx.functions.Action1;

/**
 * Shared Action1 that calls onShowFromError on each listener it receives.
 */
final class NotificationServiceLambda29 implements Action1 {
    private static final NotificationServiceLambda29 instance = new NotificationServiceLambda29();

    private NotificationServiceLambda29() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    /**
     * Each item must be an OnShowFromErrorListener, or the cast throws ClassCastException.
     */
    public void call(Object listener) {
        ((OnShowFromErrorListener) listener).onShowFromError();
    }
}
