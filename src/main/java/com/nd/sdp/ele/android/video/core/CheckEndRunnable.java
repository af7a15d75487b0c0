/*
 * Defers a check-end notification: create keeps the plugin and list, and run forwards both to
 * NotificationService.handleCheckEnd.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import java.util.List;

/**
 * CheckEnd Runnable
 */
final class CheckEndRunnable implements Runnable {

    private final VideoPlugin plugin;
    /**
     * Stored without copying, so the handler sees any edits made to the list before run executes.
     */
    private final List list;

    private CheckEndRunnable(VideoPlugin plugin, List list) {
        this.plugin = plugin;
        this.list = list;
    }

    public static Runnable create(VideoPlugin plugin, List list) {
        return new CheckEndRunnable(plugin, list);
    }

    @Override
    public void run() {
        NotificationService.handleCheckEnd(plugin, list);
    }
}
