/*
 * Takes the same arguments and view handling as PluginFragment; the separate subclass gives dialog
 * plugins their own fragment type.
 */
package com.nd.hy.android.plugin.frame.core.delegate.impl;

import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 承载弹层插件的 Fragment
 */
public class DialogPluginFragment extends PluginFragment {

    public static DialogPluginFragment newInstance(PluginEntry entry, String appId) {
        return withArgs(new DialogPluginFragment(), entry, appId);
    }
}
