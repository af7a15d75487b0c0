/*
 * Keeps two sync switches, auto-sync and auto-sync over mobile network, in a private
 * SharedPreferences file reached through a lazily created singleton. init must run before the
 * getters and setters are useful: until then every getter returns false and every setter does
 * nothing.
 */
package com.nd.module_cloudalbum.sdk.sync.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_cloudalbum.ui.util.AppUtils;

/**
 * 同步 设置
 */
public class SyncSettings {

    private SharedPreferences prefs;
    private static SyncSettings instance;

    public static SyncSettings getInstance() {
        if (instance == null) {
            instance = new SyncSettings();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The file name joins a fixed prefix, the package name and the suffix from AppUtils, so
        // each distinct suffix gets its own settings file.
        prefs = context.getSharedPreferences("sync_setting_sp" + context.getPackageName()
                + AppUtils.getPrefsSuffix(), Context.MODE_PRIVATE);
    }

    /**
     * 是否自动同步
     */
    public boolean isAutoSync() {
        // Before init this reports false, but once initialized a store with no saved value reports
        // true.
        return null == prefs ? false : prefs.getBoolean("key_auto_sync", true);
    }

    /**
     * 设置自动同步
     * @param isAuto 是否自动
     */
    public void setAutoSync(boolean isAuto) {
        if (null != prefs) {
            // commit writes synchronously, so the value is on disk when the setter returns.
            prefs.edit().putBoolean("key_auto_sync", isAuto).commit();
        }
    }

    /**
     * 移动网络下是否允许自动同步
     */
    public boolean isAutoSyncAllowMobileNetwork() {
        return null == prefs ? false : prefs.getBoolean("key_auto_sync_allow_mobile_network", false);
    }

    /**
     * 移动网络下是否允许自动同步
     */
    public void setAutoSyncAllowMobileNetwork(boolean allow) {
        if (null != prefs) {
            prefs.edit().putBoolean("key_auto_sync_allow_mobile_network", allow).commit();
        }
    }
}
