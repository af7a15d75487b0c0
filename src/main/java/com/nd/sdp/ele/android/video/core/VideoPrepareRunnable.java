/*
 * Holds a plugin and a video state. When run, it passes both to
 * NotificationService.handleVideoPrepare, so the prepare notification can be posted as a task.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

final class VideoPrepareRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Kept by reference, so run sees the state's fields as they are when it executes.
     */
    private final VideoState videoState;

    private VideoPrepareRunnable(VideoPlugin videoPlugin, VideoState videoState) {
        this.plugin = videoPlugin;
        this.videoState = videoState;
    }

    public static Runnable create(VideoPlugin videoPlugin, VideoState videoState) {
        return new VideoPrepareRunnable(videoPlugin, videoState);
    }

    public void run() {
        NotificationService.handleVideoPrepare(this.plugin, this.videoState);
    }
}
