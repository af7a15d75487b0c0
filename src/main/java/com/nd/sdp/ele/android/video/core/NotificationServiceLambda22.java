package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;

import rx.functions.Action1;

/**
 * Action1 that passes one captured ErrorInfo to each VideoPlugin when an error finishes.
 */
final class NotificationServiceLambda22 implements Action1 {
    private final ErrorInfo arg$1;

    /**
     * The same ErrorInfo reference goes to every plugin, not a copy per plugin.
     */
    private NotificationServiceLambda22(ErrorInfo errorInfo) {
        this.arg$1 = errorInfo;
    }

    private static Action1 get$Lambda(ErrorInfo errorInfo) {
        return new NotificationServiceLambda22(errorInfo);
    }

    public static Action1 lambdaFactory$(ErrorInfo errorInfo) {
        return new NotificationServiceLambda22(errorInfo);
    }

    /**
     * An item that is not a VideoPlugin throws ClassCastException.
     */
    public void call(Object plugin) {
        NotificationService._lambda$onPlayErrorFinish$16(this.arg$1, (VideoPlugin) plugin);
    }
}
