package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that passes a plugin and a seek position to NotificationService's onVideoSeek handler.
 */
final class NotificationServiceLambda15 implements Runnable {
    private final VideoPlugin arg$1;
    private final long arg$2;

    /**
     * The position is copied here, so each queued runnable reports its own position.
     */
    private NotificationServiceLambda15(VideoPlugin videoPlugin, long position) {
        this.arg$1 = videoPlugin;
        this.arg$2 = position;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, long position) {
        return new NotificationServiceLambda15(videoPlugin, position);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, long position) {
        return new NotificationServiceLambda15(videoPlugin, position);
    }

    public void run() {
        NotificationService._lambda$onVideoSeek$10(this.arg$1, this.arg$2);
    }
}
