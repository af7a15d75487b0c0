/*
 * An RxJava Action1 carrying a video state. call casts its argument to VideoPlugin and passes both
 * to NotificationService.handleVideoFinish.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import rx.functions.Action1;

final class VideoFinishAction implements Action1 {
    private final VideoState videoState;

    private VideoFinishAction(VideoState videoState) {
        this.videoState = videoState;
    }

    public static Action1 create(VideoState videoState) {
        return new VideoFinishAction(videoState);
    }

    /**
     * Input that is not a VideoPlugin throws ClassCastException.
     */
    public void call(Object plugin) {
        NotificationService.handleVideoFinish(this.videoState, (VideoPlugin) plugin);
    }
}
