/*
 * Holds string keys shared across the update module: config keys for the update host and stage,
 * preference keys for next-update timing and dialog display, an exit event name, and a
 * version-check query URI with its boolean result key.
 */
package com.nd.android.common.update.utils;

public final class Constant {

    // 更新地址
    public final static String VERSION_URL = "version_url";
    public final static String UPDATE_HOST = "update_host";
    public final static String CONFIG_ENV_CLIENT = "env_client";            // 更新的域名配置key
    public final static String CONFIG_STAGE = "stage";                      // stage配置key
    public final static String ENV_CLIENT_KEY = "env_client";               // 更新的域名key值

    // 下次更新时间
    public final static String DEFAULT_UPDATE_HOST = "http://update-portal.example/client";
    /**
     * DownloadService sets this preference to true after a completed background download.
     */
    public final static String SHOW_DIALOG_NEXT_TIME = "show_dialog_next_time";
    public final static String KEY_NEXT_UPDATE_TIMEMILLIS = "next_update_timeMillis";

    // 用户选择不再提醒更新的时间间隔
    public final static String KEY_DONT_REMIND_UPDATE_INTERVAL = "dont_remind_update_interval";

    //  判断版本是否有更新的查询
    public final static String CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";
    public final static String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version";   // boolean类型的Extra key

    // 用户选择退出
    public final static String EVENT_EXIT_APPLICATION = "event_exit_application";

    public static final String KEY_MAIN_COMPONENT = "com.nd.smartcan.appfactory.demo.main_component";
}
