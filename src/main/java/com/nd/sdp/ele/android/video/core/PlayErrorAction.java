/*
 * Binds a video state and error info into an RxJava Action1. Each time it is called with a plugin,
 * it forwards all three to NotificationService.handlePlayError.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import rx.functions.Action1;

final class PlayErrorAction implements Action1 {
    private final VideoState videoState;
    private final ErrorInfo errorInfo;

    private PlayErrorAction(VideoState videoState, ErrorInfo errorInfo) {
        this.videoState = videoState;
        this.errorInfo = errorInfo;
    }

    public static Action1 create(VideoState videoState, ErrorInfo errorInfo) {
        return new PlayErrorAction(videoState, errorInfo);
    }

    /**
     * The argument is cast to VideoPlugin, so an item of any other type throws ClassCastException
     * before the handler runs.
     */
    public void call(Object plugin) {
        NotificationService.handlePlayError(this.videoState, this.errorInfo, (VideoPlugin) plugin);
    }
}
