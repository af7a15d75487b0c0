package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that passes a plugin and a loading rate to NotificationService's onVideoLoadingRate
 * handler.
 */
final class NotificationServiceLambda14 implements Runnable {
    private final VideoPlugin arg$1;
    private final float arg$2;

    /**
     * The rate is copied here, so each runnable reports the rate it was created with.
     */
    private NotificationServiceLambda14(VideoPlugin videoPlugin, float rate) {
        this.arg$1 = videoPlugin;
        this.arg$2 = rate;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, float rate) {
        return new NotificationServiceLambda14(videoPlugin, rate);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, float rate) {
        return new NotificationServiceLambda14(videoPlugin, rate);
    }

    public void run() {
        NotificationService._lambda$onVideoLoadingRate$9(this.arg$1, this.arg$2);
    }
}
