/*
 * Adapts NotificationService.asShowFromErrorListener to RxJava's Func1, mapping a VideoPlugin to
 * whatever that method returns; create returns one shared instance.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import rx.functions.Func1;

final class ShowFromErrorListenerCast implements Func1 {
    private static final ShowFromErrorListenerCast instance = new ShowFromErrorListenerCast();

    private ShowFromErrorListenerCast() {
    }

    public static Func1 create() {
        return instance;
    }

    /**
     * The argument must be a VideoPlugin.
     */
    public Object call(Object plugin) {
        return NotificationService.asShowFromErrorListener((VideoPlugin) plugin);
    }
}
