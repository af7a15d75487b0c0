/*
 * Stores a plugin, a video and a time value so a call to NotificationService.handleAfterVideoPlay
 * can be run later as a plain Runnable. The constructor is private, so instances are made through
 * create. The fields are final, so run always passes the values captured when the instance was
 * made.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.core.model.Video;

final class AfterVideoPlayRunnable implements Runnable {
    private final VideoPlugin plugin;
    private final Video video;
    private final long time;

    private AfterVideoPlayRunnable(VideoPlugin videoPlugin, Video video, long time) {
        this.plugin = videoPlugin;
        this.video = video;
        this.time = time;
    }

    public static Runnable create(VideoPlugin videoPlugin, Video video, long time) {
        return new AfterVideoPlayRunnable(videoPlugin, video, time);
    }

    public void run() {
        NotificationService.handleAfterVideoPlay(this.plugin, this.video, this.time);
    }
}
