package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that passes a plugin and a position to NotificationService's onGestureSeekStart
 * handler.
 */
final class NotificationServiceLambda34 implements Runnable {
    private final VideoPlugin arg$1;
    private final long arg$2;

    /**
     * The position is copied here, so each queued runnable reports its own value.
     */
    private NotificationServiceLambda34(VideoPlugin videoPlugin, long position) {
        this.arg$1 = videoPlugin;
        this.arg$2 = position;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, long position) {
        return new NotificationServiceLambda34(videoPlugin, position);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, long position) {
        return new NotificationServiceLambda34(videoPlugin, position);
    }

    public void run() {
        NotificationService._lambda$onGestureSeekStart$25(this.arg$1, this.arg$2);
    }
}
