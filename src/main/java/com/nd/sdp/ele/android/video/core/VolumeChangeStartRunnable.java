/*
 * Delivers the start of a volume change later: run hands the captured plugin and int volume to
 * NotificationService.handleVolumeChangeStart.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VolumeChangeStartRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Fixed at create time and passed on without checks.
     */
    private final int volume;

    private VolumeChangeStartRunnable(VideoPlugin videoPlugin, int volume) {
        this.plugin = videoPlugin;
        this.volume = volume;
    }

    public static Runnable create(VideoPlugin videoPlugin, int volume) {
        return new VolumeChangeStartRunnable(videoPlugin, volume);
    }

    public void run() {
        NotificationService.handleVolumeChangeStart(this.plugin, this.volume);
    }
}
