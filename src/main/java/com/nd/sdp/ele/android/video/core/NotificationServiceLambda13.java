package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that passes a plugin and a loading progress to NotificationService's onVideoLoading
 * handler.
 */
final class NotificationServiceLambda13 implements Runnable {
    private final VideoPlugin arg$1;
    private final float arg$2;

    /**
     * The float is copied here, so later changes to the source value do not affect run.
     */
    private NotificationServiceLambda13(VideoPlugin videoPlugin, float progress) {
        this.arg$1 = videoPlugin;
        this.arg$2 = progress;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, float progress) {
        return new NotificationServiceLambda13(videoPlugin, progress);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, float progress) {
        return new NotificationServiceLambda13(videoPlugin, progress);
    }

    public void run() {
        NotificationService._lambda$onVideoLoading$8(this.arg$1, this.arg$2);
    }
}
