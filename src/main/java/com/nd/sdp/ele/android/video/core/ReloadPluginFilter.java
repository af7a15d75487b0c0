/*
 * Adapts NotificationService.isVideoPluginForReload to RxJava's Func1; the class holds no state,
 * so create hands every caller one instance.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class ReloadPluginFilter implements Func1 {
    private static final ReloadPluginFilter instance = new ReloadPluginFilter();

    private ReloadPluginFilter() {
    }

    public static Func1 create() {
        return instance;
    }

    /**
     * Input must be a Plugin, or the cast throws.
     */
    public Object call(Object plugin) {
        return NotificationService.isVideoPluginForReload((Plugin) plugin);
    }
}
