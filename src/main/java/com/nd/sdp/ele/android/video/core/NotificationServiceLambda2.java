package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that passes a plugin and a volume to NotificationService's onVolumeChange handler.
 */
final class NotificationServiceLambda2 implements Runnable {
    private final VideoPlugin arg$1;
    private final int arg$2;

    /**
     * The volume is copied here, so each queued runnable reports the value it was created with.
     */
    private NotificationServiceLambda2(VideoPlugin videoPlugin, int volume) {
        this.arg$1 = videoPlugin;
        this.arg$2 = volume;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, int volume) {
        return new NotificationServiceLambda2(videoPlugin, volume);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, int volume) {
        return new NotificationServiceLambda2(videoPlugin, volume);
    }

    public void run() {
        NotificationService._lambda$onVolumeChange$1(this.arg$1, this.arg$2);
    }
}
