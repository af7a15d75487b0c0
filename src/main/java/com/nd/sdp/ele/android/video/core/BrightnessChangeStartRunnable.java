/*
 * Same shape as the brightness-change runnable but for the start of a change: run passes the
 * stored plugin and brightness to NotificationService.handleBrightnessChangeStart.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

/**
 * BrightnessChangeStart Runnable
 */
final class BrightnessChangeStartRunnable implements Runnable {

    private final VideoPlugin plugin;
    /**
     * Fixed at creation; no range check happens here.
     */
    private final int brightness;

    private BrightnessChangeStartRunnable(VideoPlugin plugin, int brightness) {
        this.plugin = plugin;
        this.brightness = brightness;
    }

    public static Runnable create(VideoPlugin plugin, int brightness) {
        return new BrightnessChangeStartRunnable(plugin, brightness);
    }

    @Override
    public void run() {
        NotificationService.handleBrightnessChangeStart(plugin, brightness);
    }
}
