package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import java.util.List;

import rx.functions.Action1;

/**
 * Action1 that passes one captured List to each VideoPlugin on reload.
 */
final class NotificationServiceLambda31 implements Action1 {
    private final List arg$1;

    /**
     * The list is kept by reference, so changes made before call runs are visible to every plugin.
     */
    private NotificationServiceLambda31(List list) {
        this.arg$1 = list;
    }

    private static Action1 get$Lambda(List list) {
        return new NotificationServiceLambda31(list);
    }

    public static Action1 lambdaFactory$(List list) {
        return new NotificationServiceLambda31(list);
    }

    public void call(Object plugin) {
        NotificationService._lambda$onReload$22(this.arg$1, (VideoPlugin) plugin);
    }
}
