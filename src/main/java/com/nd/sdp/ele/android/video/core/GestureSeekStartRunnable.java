/*
 * Holds a plugin and a position so NotificationService.handleGestureSeekStart can be run later as
 * a Runnable. The constructor is private, so instances are made through create, and run passes the
 * position captured there.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureSeekStartRunnable implements Runnable {
    private final VideoPlugin plugin;
    private final long position;

    private GestureSeekStartRunnable(VideoPlugin videoPlugin, long position) {
        this.plugin = videoPlugin;
        this.position = position;
    }

    public static Runnable create(VideoPlugin videoPlugin, long position) {
        return new GestureSeekStartRunnable(videoPlugin, position);
    }

    public void run() {
        NotificationService.handleGestureSeekStart(this.plugin, this.position);
    }
}
