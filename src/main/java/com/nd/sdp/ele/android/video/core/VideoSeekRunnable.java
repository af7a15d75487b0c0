/*
 * Defers a seek notification: run passes the captured plugin and long position to
 * NotificationService.handleVideoSeek.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class VideoSeekRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Final and fixed at create time, so each new seek position needs a new instance.
     */
    private final long position;

    private VideoSeekRunnable(VideoPlugin videoPlugin, long position) {
        this.plugin = videoPlugin;
        this.position = position;
    }

    public static Runnable create(VideoPlugin videoPlugin, long position) {
        return new VideoSeekRunnable(videoPlugin, position);
    }

    public void run() {
        NotificationService.handleVideoSeek(this.plugin, this.position);
    }
}
