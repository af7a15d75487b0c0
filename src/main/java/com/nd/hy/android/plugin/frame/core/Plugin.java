/*
 * Base for plugins whose entry may name an indicator class. On a mode change it creates that class
 * by reflection and passes itself to the indicator's onModeChanged. Plugins with no indicator
 * ignore mode changes.
 */
package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.core.base.BasePlugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 插件：模式切换时按配置的指示器显示或隐藏
 */
public abstract class Plugin extends BasePlugin {

    public Plugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    public void onModeChanged(Mode mode) {
        String indicator = getPluginEntry().indicator;
        if (indicator != null) {
            // A new indicator instance is made on every mode change. A missing class or a failed
            // no-arg instantiation is rethrown as IllegalStateException naming the class.
            try {
                ((AbsIndicator) Class.forName(indicator).newInstance()).onModeChanged(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("indicator " + indicator, e);
            }
        }
    }
}
