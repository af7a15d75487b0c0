/*
 * Adapts NotificationService.isVideoPluginForPlayError to RxJava's Func1; create always returns
 * the same stateless instance, so callers may share it.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class PlayErrorPluginFilter implements Func1 {
    private static final PlayErrorPluginFilter instance = new PlayErrorPluginFilter();

    private PlayErrorPluginFilter() {
    }

    public static Func1 create() {
        return instance;
    }

    /**
     * Non-Plugin input fails the cast.
     */
    public Object call(Object plugin) {
        return NotificationService.isVideoPluginForPlayError((Plugin) plugin);
    }
}
