package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

/**
 * Runnable that passes a plugin and a VideoState to NotificationService's onVideoPrepare handler.
 */
final class NotificationServiceLambda11 implements Runnable {
    private final VideoPlugin arg$1;
    private final VideoState arg$2;

    /**
     * The state is kept by reference, so run sees its contents when it executes, not when it was
     * built.
     */
    private NotificationServiceLambda11(VideoPlugin videoPlugin, VideoState videoState) {
        this.arg$1 = videoPlugin;
        this.arg$2 = videoState;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, VideoState videoState) {
        return new NotificationServiceLambda11(videoPlugin, videoState);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, VideoState videoState) {
        return new NotificationServiceLambda11(videoPlugin, videoState);
    }

    public void run() {
        NotificationService._lambda$onVideoPrepare$7(this.arg$1, this.arg$2);
    }
}
