/*
 * Adapts NotificationService.isVideoPluginForPlayErrorFinish to RxJava's Func1, with one shared
 * stateless instance returned by create.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class PlayErrorFinishPluginFilter implements Func1 {
    private static final PlayErrorFinishPluginFilter instance = new PlayErrorFinishPluginFilter();

    private PlayErrorFinishPluginFilter() {
    }

    public static Func1 create() {
        return instance;
    }

    /**
     * Passing anything but a Plugin throws ClassCastException at the cast.
     */
    public Object call(Object plugin) {
        return NotificationService.isVideoPluginForPlayErrorFinish((Plugin) plugin);
    }
}
