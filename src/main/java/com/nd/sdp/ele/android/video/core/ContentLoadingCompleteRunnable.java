/*
 * Defers the content-loading-complete notification: create keeps the plugin and list, and run
 * forwards both to NotificationService.handleContentLoadingComplete.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import java.util.List;

/**
 * ContentLoadingComplete Runnable
 */
final class ContentLoadingCompleteRunnable implements Runnable {

    private final VideoPlugin plugin;
    /**
     * Not copied, so the handler sees the list as it is when run executes rather than at creation.
     */
    private final List list;

    private ContentLoadingCompleteRunnable(VideoPlugin plugin, List list) {
        this.plugin = plugin;
        this.list = list;
    }

    public static Runnable create(VideoPlugin plugin, List list) {
        return new ContentLoadingCompleteRunnable(plugin, list);
    }

    @Override
    public void run() {
        NotificationService.handleContentLoadingComplete(plugin, list);
    }
}
