/*
 * Defers the loading-start callback: run calls onContentLoadingStart on the stored plugin
 * directly, with no NotificationService step in between.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * ContentLoadingStart Runnable
 */
final class ContentLoadingStartRunnable implements Runnable {

    private final VideoPlugin plugin;

    private ContentLoadingStartRunnable(VideoPlugin plugin) {
        this.plugin = plugin;
    }

    public static Runnable create(VideoPlugin plugin) {
        return new ContentLoadingStartRunnable(plugin);
    }

    @Override
    public void run() {
        plugin.onContentLoadingStart();
    }
}
