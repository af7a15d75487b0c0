/*
 * An RxJava Action1 that holds only error info. Each call passes it, with the received plugin, to
 * NotificationService.handlePlayErrorFinish.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;

import rx.functions.Action1;

final class PlayErrorFinishAction implements Action1 {
    private final ErrorInfo errorInfo;

    private PlayErrorFinishAction(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public static Action1 create(ErrorInfo errorInfo) {
        return new PlayErrorFinishAction(errorInfo);
    }

    /**
     * An argument that is not a VideoPlugin fails the cast with ClassCastException.
     */
    public void call(Object plugin) {
        NotificationService.handlePlayErrorFinish(this.errorInfo, (VideoPlugin) plugin);
    }
}
