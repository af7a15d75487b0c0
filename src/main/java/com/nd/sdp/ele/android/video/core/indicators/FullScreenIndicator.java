/*
 * Indicator that is visible only outside full-screen mode: on a mode change it returns the
 * negation of the plugin context's full-screen flag.
 */
package com.nd.sdp.ele.android.video.core.indicators;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;

public class FullScreenIndicator extends AbsIndicator {

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        return !plugin.getPluginContext().isFullScreen();
    }
}
