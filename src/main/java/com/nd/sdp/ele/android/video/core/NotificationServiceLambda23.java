package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.common.log.Logger;

import rx.functions.Action1;

/**
 * Shared error callback that logs the stack trace of a throwable.
 */
final class NotificationServiceLambda23 implements Action1 {
    private static final NotificationServiceLambda23 instance = new NotificationServiceLambda23();

    private NotificationServiceLambda23() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    /**
     * The item must be a Throwable, or the cast throws ClassCastException.
     */
    public void call(Object throwable) {
        Logger.printStackTrace((Throwable) throwable);
    }
}
