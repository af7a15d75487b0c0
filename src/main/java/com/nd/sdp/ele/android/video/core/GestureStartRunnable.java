/*
 * Packages a plugin and a touch event into a Runnable, so the gesture-start notification can be
 * posted and run later through NotificationService.handleGestureStart.
 */
package com.nd.sdp.ele.android.video.core;

import android.view.MotionEvent;

import com.nd.sdp.ele.android.video.VideoPlugin;

final class GestureStartRunnable implements Runnable {
    private final VideoPlugin plugin;
    /**
     * Only the reference is stored, so run passes along the same event object that was given to
     * create.
     */
    private final MotionEvent motionEvent;

    private GestureStartRunnable(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        this.plugin = videoPlugin;
        this.motionEvent = motionEvent;
    }

    public static Runnable create(VideoPlugin videoPlugin, MotionEvent motionEvent) {
        return new GestureStartRunnable(videoPlugin, motionEvent);
    }

    public void run() {
        NotificationService.handleGestureStart(this.plugin, this.motionEvent);
    }
}
