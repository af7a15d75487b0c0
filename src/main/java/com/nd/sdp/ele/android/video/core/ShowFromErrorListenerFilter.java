/*
 * Adapts NotificationService.isShowFromErrorListener to RxJava's Func1 over VideoPlugin arguments;
 * create returns a single stateless instance.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import rx.functions.Func1;

final class ShowFromErrorListenerFilter implements Func1 {
    private static final ShowFromErrorListenerFilter instance = new ShowFromErrorListenerFilter();

    private ShowFromErrorListenerFilter() {
    }

    public static Func1 create() {
        return instance;
    }

    /**
     * The cast here is to VideoPlugin, not the framework Plugin that the plugin filters use.
     */
    public Object call(Object plugin) {
        return NotificationService.isShowFromErrorListener((VideoPlugin) plugin);
    }
}
