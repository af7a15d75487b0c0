/*
 * Defers a brightness-change-end callback: run calls onBrightnessChangeEnd on the stored plugin
 * directly, with no NotificationService step in between.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * BrightnessChangeEnd Runnable
 */
final class BrightnessChangeEndRunnable implements Runnable {

    private final VideoPlugin plugin;

    private BrightnessChangeEndRunnable(VideoPlugin plugin) {
        this.plugin = plugin;
    }

    public static Runnable create(VideoPlugin plugin) {
        return new BrightnessChangeEndRunnable(plugin);
    }

    @Override
    public void run() {
        plugin.onBrightnessChangeEnd();
    }
}
