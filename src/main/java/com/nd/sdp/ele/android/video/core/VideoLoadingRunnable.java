/*
 * Defers a loading-progress notification: the plugin and float progress fixed at create time go to
 * NotificationService.handleVideoLoading when run executes.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoLoadingRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Passed through as given, with no clamping or validation.
     */
    private final float progress;

    private VideoLoadingRunnable(VideoPlugin videoPlugin, float progress) {
        this.plugin = videoPlugin;
        this.progress = progress;
    }

    public static Runnable create(VideoPlugin videoPlugin, float progress) {
        return new VideoLoadingRunnable(videoPlugin, progress);
    }

    public void run() {
        NotificationService.handleVideoLoading(this.plugin, this.progress);
    }
}
