/*
 * Turns a mode change into showing or hiding a plugin: subclasses decide visibility, and the base
 * calls show or hide to match on every change.
 */
package com.nd.hy.android.plugin.frame.core.indicator;

import com.nd.hy.android.plugin.frame.core.Plugin;

/**
 * 模式切换时决定插件是否可见
 */
public abstract class AbsIndicator {

    public void onModeChanged(Plugin plugin) {
        if (getVisibleOnModeChanged(plugin)) {
            plugin.show();
        } else {
            plugin.hide();
        }
    }

    protected abstract boolean getVisibleOnModeChanged(Plugin plugin);
}
