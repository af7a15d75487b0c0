package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that calls onVolumeChangeEnd on the captured plugin.
 */
final class NotificationServiceLambda3 implements Runnable {
    private final VideoPlugin arg$1;

    private NotificationServiceLambda3(VideoPlugin videoPlugin) {
        this.arg$1 = videoPlugin;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin) {
        return new NotificationServiceLambda3(videoPlugin);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin) {
        return new NotificationServiceLambda3(videoPlugin);
    }

    /**
     * If this was built with a null plugin, run throws NullPointerException.
     */
    public void run() {
        this.arg$1.onVolumeChangeEnd();
    }
}
