package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

import rx.functions.Action1;

/**
 * Action1 that gives each VideoPlugin the VideoState captured for the finish notification.
 */
final class NotificationServiceLambda18 implements Action1 {
    private final VideoState arg$1;

    private NotificationServiceLambda18(VideoState videoState) {
        this.arg$1 = videoState;
    }

    private static Action1 get$Lambda(VideoState videoState) {
        return new NotificationServiceLambda18(videoState);
    }

    public static Action1 lambdaFactory$(VideoState videoState) {
        return new NotificationServiceLambda18(videoState);
    }

    /**
     * Each item must be a VideoPlugin. Any other type throws ClassCastException here.
     */
    public void call(Object plugin) {
        NotificationService._lambda$onVideoFinish$12(this.arg$1, (VideoPlugin) plugin);
    }
}
