/*
 * Carries one toolbar visibility change: create fixes the plugin and flag, and run passes them to
 * NotificationService.handleToolBarStateChanged.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * ToolBarStateChanged Runnable
 */
final class ToolBarStateChangedRunnable implements Runnable {

    private final VideoPlugin plugin;
    /**
     * Captured at creation, so a toolbar toggled again before run still reports this earlier
     * state.
     */
    private final boolean visible;

    private ToolBarStateChangedRunnable(VideoPlugin plugin, boolean visible) {
        this.plugin = plugin;
        this.visible = visible;
    }

    public static Runnable create(VideoPlugin plugin, boolean visible) {
        return new ToolBarStateChangedRunnable(plugin, visible);
    }

    @Override
    public void run() {
        NotificationService.handleToolBarStateChanged(plugin, visible);
    }
}
