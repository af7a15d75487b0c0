/*
 * A Runnable that calls onVolumeChangeEnd straight on the captured plugin when executed, with no
 * arguments and no NotificationService step.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VolumeChangeEndRunnable implements Runnable {
    private final VideoPlugin plugin;

    private VolumeChangeEndRunnable(VideoPlugin videoPlugin) {
        this.plugin = videoPlugin;
    }

    public static Runnable create(VideoPlugin videoPlugin) {
        return new VolumeChangeEndRunnable(videoPlugin);
    }

    public void run() {
        this.plugin.onVolumeChangeEnd();
    }
}
