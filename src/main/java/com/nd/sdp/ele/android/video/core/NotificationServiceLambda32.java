package com.nd.sdp.ele.android.video.core;

import android.view.MotionEvent;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that passes a plugin and a MotionEvent to NotificationService's onGestureStart handler.
 */
final class NotificationServiceLambda32 implements Runnable {
    private final VideoPlugin arg$1;
    private final MotionEvent arg$2;

    /**
     * The event is kept by reference, not copied, so run sees its state when it executes, not when
     * it was built.
     */
    private NotificationServiceLambda32(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        this.arg$1 = videoPlugin;
        this.arg$2 = motionEvent;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new NotificationServiceLambda32(videoPlugin, motionEvent);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new NotificationServiceLambda32(videoPlugin, motionEvent);
    }

    public void run() {
        NotificationService._lambda$onGestureStart$23(this.arg$1, this.arg$2);
    }
}
