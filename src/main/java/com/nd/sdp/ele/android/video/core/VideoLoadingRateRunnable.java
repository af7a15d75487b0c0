/*
 * Captures a plugin and a float rate, so the loading-rate update can run later through
 * NotificationService.handleVideoLoadingRate.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoLoadingRateRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Stored unchanged; no range check is done here.
     */
    private final float rate;

    private VideoLoadingRateRunnable(VideoPlugin videoPlugin, float rate) {
        this.plugin = videoPlugin;
        this.rate = rate;
    }

    public static Runnable create(VideoPlugin videoPlugin, float rate) {
        return new VideoLoadingRateRunnable(videoPlugin, rate);
    }

    public void run() {
        NotificationService.handleVideoLoadingRate(this.plugin, this.rate);
    }
}
