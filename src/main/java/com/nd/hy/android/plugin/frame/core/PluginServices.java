/*
 * A single process-wide registry maps an app id to its running PluginApplication. PluginFragment
 * finds its plugin through it, and when nothing is registered under the id, the fragment skips its
 * plugin steps.
 */
package com.nd.hy.android.plugin.frame.core;

import com.nd.hy.android.plugin.frame.PluginApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行中的插件应用，按应用 id 查找
 */
public class PluginServices {

    private static final PluginServices sInstance = new PluginServices();

    /**
     * Keyed by app id: registering a second application with the same id replaces the first, and
     * unregister removes whatever is stored under that id.
     */
    private final Map<String, PluginApplication> mApplications = new HashMap<>();

    public static PluginServices getInstance() {
        return sInstance;
    }

    public PluginApplication getPluginApplication(String appId) {
        return mApplications.get(appId);
    }

    public void register(PluginApplication application) {
        mApplications.put(application.getAppId(), application);
    }

    public void unregister(PluginApplication application) {
        mApplications.remove(application.getAppId());
    }
}
