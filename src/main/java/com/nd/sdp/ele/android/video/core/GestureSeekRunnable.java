/*
 * Holds a plugin, the seek's start position and its current position, so
 * NotificationService.handleGestureSeek can be run later as a Runnable. create is the way to build
 * one, because the constructor is private. run passes both positions in the same order they were
 * given to create.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureSeekRunnable implements Runnable {
    private final VideoPlugin plugin;
    private final long startPosition;
    private final long position;

    private GestureSeekRunnable(VideoPlugin videoPlugin, long startPosition, long position) {
        this.plugin = videoPlugin;
        this.startPosition = startPosition;
        this.position = position;
    }

    public static Runnable create(VideoPlugin videoPlugin, long startPosition, long position) {
        return new GestureSeekRunnable(videoPlugin, startPosition, position);
    }

    public void run() {
        NotificationService.handleGestureSeek(this.plugin, this.startPosition, this.position);
    }
}
