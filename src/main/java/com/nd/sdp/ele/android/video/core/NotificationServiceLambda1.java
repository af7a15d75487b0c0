package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that passes a plugin and a volume to NotificationService's onVolumeChangeStart handler.
 */
final class NotificationServiceLambda1 implements Runnable {
    private final VideoPlugin arg$1;
    private final int arg$2;

    /**
     * The int is copied here, so later changes by the caller never reach run.
     */
    private NotificationServiceLambda1(VideoPlugin videoPlugin, int volume) {
        this.arg$1 = videoPlugin;
        this.arg$2 = volume;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, int volume) {
        return new NotificationServiceLambda1(videoPlugin, volume);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, int volume) {
        return new NotificationServiceLambda1(videoPlugin, volume);
    }

    public void run() {
        NotificationService._lambda$onVolumeChangeStart$0(this.arg$1, this.arg$2);
    }
}
