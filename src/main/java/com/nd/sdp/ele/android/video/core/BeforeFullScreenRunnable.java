/*
 * Wraps one full-screen notification as a Runnable: create captures the plugin and flag, and run
 * later hands both to NotificationService.handleBeforeFullScreen unchanged.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * BeforeFullScreen Runnable
 */
final class BeforeFullScreenRunnable implements Runnable {

    private final VideoPlugin plugin;
    /**
     * Fixed at creation, so run reports this value even if the mode changes before it executes.
     */
    private final boolean fullScreen;

    private BeforeFullScreenRunnable(VideoPlugin plugin, boolean fullScreen) {
        this.plugin = plugin;
        this.fullScreen = fullScreen;
    }

    public static Runnable create(VideoPlugin plugin, boolean fullScreen) {
        return new BeforeFullScreenRunnable(plugin, fullScreen);
    }

    @Override
    public void run() {
        NotificationService.handleBeforeFullScreen(plugin, fullScreen);
    }
}
