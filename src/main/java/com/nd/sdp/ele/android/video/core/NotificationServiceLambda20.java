package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import rx.functions.Action1;

/**
 * Action1 that gives each VideoPlugin the same VideoState and ErrorInfo for the play-error
 * notification.
 */
final class NotificationServiceLambda20 implements Action1 {
    private final VideoState arg$1;
    private final ErrorInfo arg$2;

    /**
     * Both objects are kept by reference and shared by every plugin this action is called with.
     */
    private NotificationServiceLambda20(VideoState videoState, ErrorInfo errorInfo) {
        this.arg$1 = videoState;
        this.arg$2 = errorInfo;
    }

    private static Action1 get$Lambda(VideoState videoState, ErrorInfo errorInfo) {
        return new NotificationServiceLambda20(videoState, errorInfo);
    }

    public static Action1 lambdaFactory$(VideoState videoState, ErrorInfo errorInfo) {
        return new NotificationServiceLambda20(videoState, errorInfo);
    }

    /**
     * Each item must be a VideoPlugin, or the cast throws ClassCastException.
     */
    public void call(Object plugin) {
        NotificationService._lambda$onPlayError$14(this.arg$1, this.arg$2, (VideoPlugin) plugin);
    }
}
