/*
 * Captures a plugin and an int volume, so the change can be delivered later through
 * NotificationService.handleVolumeChange.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VolumeChangeRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Passed on unchanged; this class does no range check.
     */
    private final int volume;

    private VolumeChangeRunnable(VideoPlugin videoPlugin, int volume) {
        this.plugin = videoPlugin;
        this.volume = volume;
    }

    public static Runnable create(VideoPlugin videoPlugin, int volume) {
        return new VolumeChangeRunnable(videoPlugin, volume);
    }

    public void run() {
        NotificationService.handleVolumeChange(this.plugin, this.volume);
    }
}
