package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * Runnable that calls onVideoPlayStart on the captured plugin.
 */
final class NotificationServiceLambda12 implements Runnable {
    private final VideoPlugin arg$1;

    private NotificationServiceLambda12(VideoPlugin videoPlugin) {
        this.arg$1 = videoPlugin;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin) {
        return new NotificationServiceLambda12(videoPlugin);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin) {
        return new NotificationServiceLambda12(videoPlugin);
    }

    /**
     * If this was built with a null plugin, run throws NullPointerException.
     */
    public void run() {
        this.arg$1.onVideoPlayStart();
    }
}
