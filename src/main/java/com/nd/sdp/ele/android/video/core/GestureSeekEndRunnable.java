/*
 * Holds a plugin and a position so NotificationService.handleGestureSeekEnd can be run later as a
 * Runnable. Instances are made through create, since the constructor is private, and run passes
 * the position fixed at that time.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureSeekEndRunnable implements Runnable {
    private final VideoPlugin plugin;
    private final long position;

    private GestureSeekEndRunnable(VideoPlugin videoPlugin, long position) {
        this.plugin = videoPlugin;
        this.position = position;
    }

    public static Runnable create(VideoPlugin videoPlugin, long position) {
        return new GestureSeekEndRunnable(videoPlugin, position);
    }

    public void run() {
        NotificationService.handleGestureSeekEnd(this.plugin, this.position);
    }
}
