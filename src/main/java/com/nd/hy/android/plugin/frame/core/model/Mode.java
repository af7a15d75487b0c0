/*
 * The two display modes that PluginManager.changeMode passes to plugins.
 */
package com.nd.hy.android.plugin.frame.core.model;

/**
 * 插件应用的显示模式
 */
public enum Mode {
    NORMAL, FULL_SCREEN
}
