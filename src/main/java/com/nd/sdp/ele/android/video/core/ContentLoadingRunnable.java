/*
 * Carries one loading-progress update: create fixes the plugin and progress value, and run passes
 * them to NotificationService.handleContentLoading.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * ContentLoading Runnable
 */
final class ContentLoadingRunnable implements Runnable {

    private final VideoPlugin plugin;
    /**
     * Forwarded as is; no bounds are checked here.
     */
    private final int progress;

    private ContentLoadingRunnable(VideoPlugin plugin, int progress) {
        this.plugin = plugin;
        this.progress = progress;
    }

    public static Runnable create(VideoPlugin plugin, int progress) {
        return new ContentLoadingRunnable(plugin, progress);
    }

    @Override
    public void run() {
        NotificationService.handleContentLoading(plugin, progress);
    }
}
