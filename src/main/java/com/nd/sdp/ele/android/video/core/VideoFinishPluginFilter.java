/*
 * Adapts NotificationService.isVideoPluginForVideoFinish to RxJava's Func1, sharing one stateless
 * instance through create.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class VideoFinishPluginFilter implements Func1 {
    private static final VideoFinishPluginFilter instance = new VideoFinishPluginFilter();

    private VideoFinishPluginFilter() {
    }

    public static Func1 create() {
        return instance;
    }

    /**
     * The argument is cast to Plugin, so other types throw ClassCastException.
     */
    public Object call(Object plugin) {
        return NotificationService.isVideoPluginForVideoFinish((Plugin) plugin);
    }
}
