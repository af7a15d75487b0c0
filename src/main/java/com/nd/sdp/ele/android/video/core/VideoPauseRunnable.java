/*
 * A Runnable that, when executed, calls onVideoPause directly on the plugin captured by create,
 * without going through NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoPauseRunnable implements Runnable {
    private final VideoPlugin plugin;

    private VideoPauseRunnable(VideoPlugin videoPlugin) {
        this.plugin = videoPlugin;
    }

    public static Runnable create(VideoPlugin videoPlugin) {
        return new VideoPauseRunnable(videoPlugin);
    }

    public void run() {
        this.plugin.onVideoPause();
    }
}
