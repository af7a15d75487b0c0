/*
 * Wraps a PluginApplication and forwards its app id, activity and full-screen flag, so each plugin
 * reaches its host through the one object that PluginManager passes to every plugin constructor.
 */
package com.nd.hy.android.plugin.frame.core;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.plugin.frame.PluginApplication;

/**
 * 插件运行环境：所属应用与其界面
 */
public class PluginContext {

    private final PluginApplication mApplication;

    public PluginContext(PluginApplication application) {
        mApplication = application;
    }

    public String getAppId() {
        return mApplication.getAppId();
    }

    public FragmentActivity getActivity() {
        return mApplication.getActivity();
    }

    public PluginApplication getPluginApplication() {
        return mApplication;
    }

    public boolean isFullScreen() {
        return mApplication.isFullScreen();
    }
}
