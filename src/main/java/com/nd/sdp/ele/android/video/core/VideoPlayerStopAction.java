/*
 * Adapts VideoPlugin.onVideoPlayerStop to RxJava's Action1, invoking it on each plugin passed in;
 * create returns one shared instance.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import rx.functions.Action1;

final class VideoPlayerStopAction implements Action1 {
    private static final VideoPlayerStopAction instance = new VideoPlayerStopAction();

    private VideoPlayerStopAction() {
    }

    public static Action1 create() {
        return instance;
    }

    /**
     * Non-VideoPlugin arguments fail the cast.
     */
    public void call(Object plugin) {
        ((VideoPlugin) plugin).onVideoPlayerStop();
    }
}
