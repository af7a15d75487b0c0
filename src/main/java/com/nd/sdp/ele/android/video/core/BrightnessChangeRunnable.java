/*
 * Captures a plugin and a brightness value so the change can be delivered later; run hands both to
 * NotificationService.handleBrightnessChange.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * BrightnessChange Runnable
 */
final class BrightnessChangeRunnable implements Runnable {

    private final VideoPlugin plugin;
    /**
     * Passed through as given; no range check happens here.
     */
    private final int brightness;

    private BrightnessChangeRunnable(VideoPlugin plugin, int brightness) {
        this.plugin = plugin;
        this.brightness = brightness;
    }

    public static Runnable create(VideoPlugin plugin, int brightness) {
        return new BrightnessChangeRunnable(plugin, brightness);
    }

    @Override
    public void run() {
        NotificationService.handleBrightnessChange(plugin, brightness);
    }
}
