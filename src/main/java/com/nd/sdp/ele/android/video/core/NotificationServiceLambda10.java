package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * Runnable that passes a plugin, a Video and a long time to NotificationService's onAfterVideoPlay
 * handler.
 */
final class NotificationServiceLambda10 implements Runnable {
    private final VideoPlugin arg$1;
    private final Video arg$2;
    private final long arg$3;

    /**
     * The long is copied here. The Video is kept by reference, so changes made to it before run
     * are seen.
     */
    private NotificationServiceLambda10(VideoPlugin videoPlugin, Video video, long time) {
        this.arg$1 = videoPlugin;
        this.arg$2 = video;
        this.arg$3 = time;
    }

    private static Runnable get$Lambda(VideoPlugin videoPlugin, Video video, long time) {
        return new NotificationServiceLambda10(videoPlugin, video, time);
    }

    public static Runnable lambdaFactory$(VideoPlugin videoPlugin, Video video, long time) {
        return new NotificationServiceLambda10(videoPlugin, video, time);
    }

    public void run() {
        NotificationService._lambda$onAfterVideoPlay$6(this.arg$1, this.arg$2, this.arg$3);
    }
}
