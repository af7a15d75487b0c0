/*
 * Wraps a plugin so its onVideoPlayStart callback can be posted and invoked later. It calls the
 * plugin directly rather than going through NotificationService.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoPlayStartRunnable implements Runnable {
    private final VideoPlugin plugin;

    private VideoPlayStartRunnable(VideoPlugin videoPlugin) {
        this.plugin = videoPlugin;
    }

    public static Runnable create(VideoPlugin videoPlugin) {
        return new VideoPlayStartRunnable(videoPlugin);
    }

    public void run() {
        this.plugin.onVideoPlayStart();
    }
}
