/*
 * An RxJava Action1 that hands its captured video list and each received plugin to
 * NotificationService.handleReload.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import java.util.List;

import rx.functions.Action1;

final class ReloadAction implements Action1 {
    /**
     * Held by reference, so changes made to the list after create are seen when call runs.
     */
    private final List videoList;

    private ReloadAction(List list) {
        this.videoList = list;
    }

    public static Action1 create(List list) {
        return new ReloadAction(list);
    }

    public void call(Object plugin) {
        NotificationService.handleReload(this.videoList, (VideoPlugin) plugin);
    }
}
