package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that passes a plugin, a start position and a current position to NotificationService's
 * onGestureSeek handler.
 */
final class NotificationServiceLambda35 implements Runnable {
    private final VideoPlugin arg$1;
    private final long arg$2;
    private final long arg$3;

    /**
     * Order matters: startPosition is stored second and position third, so swapping them also
     * swaps them in the handler.
     */
    private NotificationServiceLambda35(VideoPlugin videoPlugin, long startPosition, long position) {
        this.arg$1 = videoPlugin;
        this.arg$2 = startPosition;
        this.arg$3 = position;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, long startPosition, long position) {
        return new NotificationServiceLambda35(videoPlugin, startPosition, position);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, long startPosition, long position) {
        return new NotificationServiceLambda35(videoPlugin, startPosition, position);
    }

    public void run() {
        NotificationService._lambda$onGestureSeek$26(this.arg$1, this.arg$2, this.arg$3);
    }
}
