/*
 * Holds a plugin and a Video so a checking notification can run later; run passes both to
 * NotificationService.handleChecking.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * Checking Runnable
 */
final class CheckingRunnable implements Runnable {

    private final VideoPlugin plugin;
    /**
     * Kept as given with no null check, so a null video reaches the handler unchanged.
     */
    private final Video video;

    private CheckingRunnable(VideoPlugin plugin, Video video) {
        this.plugin = plugin;
        this.video = video;
    }

    public static Runnable create(VideoPlugin plugin, Video video) {
        return new CheckingRunnable(plugin, video);
    }

    @Override
    public void run() {
        NotificationService.handleChecking(plugin, video);
    }
}
