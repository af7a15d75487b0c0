/*
 * Holds the process-wide server addresses in a static Environment, built lazily from the app's
 * "com.nd.homework" service config with built-in defaults. A debug HTML address saved in
 * SharedPreferences can replace htmlUrl. changeDebugHTMLIpAndPort saves and applies one, and
 * initDebugHTMLUrl reapplies a saved one. restoreDebugHTMLIpAndPort marks the default as active
 * and drops the cached Environment, so the next getEnvironment reloads from config.
 */
package com.nd.android.homework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.homework.model.dto.DebugServerConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

/**
 * 环境配置.
 */
public class EnvironmentUtils {
    public static class Environment {
        public String apiUrl;//数据服务地址
        public String htmlUrl;//HTML地址
        public String csServiceName;//数据权限系统
    }

    //用于SharedPreferences存储地址
    private static String SP_IS_DEFAULT_IP_PORT = "sp_is_default_ip_port";
    private static String SP_HTML_IP_PORT = "sp_html_url";
    private static String SP_HTML_IS_OLD_VERSEION = "sp_html_is_old_version";

    /**
     * Built lazily without synchronization. Null means the next getEnvironment call rebuilds it
     * from config.
     */
    private static Environment sEnvironment;

    //获取配置好的环境信息
    public static Environment getEnvironment() {
        // The object is assigned before init fills it, so init can write into sEnvironment
        // directly.
        if (sEnvironment == null) {
            sEnvironment = new Environment();
            init();
        }
        return sEnvironment;
    }

    //读取配置的url
    private static void init() {
        IConfigBean configBean = AppFactory.instance().getConfigManager().getServiceBean("com.nd.homework");

        sEnvironment.apiUrl = configBean.getProperty("API_URL", "http://api.homework.example/");
        sEnvironment.htmlUrl = configBean.getProperty("HTML_URL",
                "http://mobile.homework.example/");
        sEnvironment.csServiceName = configBean.getProperty("CS_SERVICE_NAME", "homework");
    }

    /** 设了调试 HTML 地址(不是默认)时用它 */
    public static void initDebugHTMLUrl(Context context) {
        DebugServerConfig debugServer = getDebugServer(context);
        if (!debugServer.isDefault && !TextUtils.isEmpty(debugServer.url)) {
            // Called only so that sEnvironment exists before wrapIpAndPort writes into it.
            getEnvironment();
            wrapIpAndPort(debugServer.url);
        }
    }

    /**
     * 拼装IP + Port.
     */
    private static void wrapIpAndPort(String htmlIpAndPort) {
        sEnvironment.htmlUrl = "http://" + htmlIpAndPort + "/";
    }

    public static void changeDebugHTMLIpAndPort(Context context, String ipAndPort) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
        sp.putBoolean(SP_IS_DEFAULT_IP_PORT, false);
        sp.putString(SP_HTML_IP_PORT, ipAndPort);
        getEnvironment();
        // The address takes effect at once for this process and is also saved for initDebugHTMLUrl
        // to reapply later.
        wrapIpAndPort(ipAndPort);
    }

    /** 回到配置中的 HTML 地址 */
    public static void restoreDebugHTMLIpAndPort(Context context) {
        new SharedPreferencesUtil(context).putBoolean(SP_IS_DEFAULT_IP_PORT, true);
        // Only the flag is reset. The saved address stays in preferences, and getDebugServer still
        // returns it in url.
        sEnvironment = null;
    }

    //获取当前HTML和Port的信息
    public static DebugServerConfig getDebugServer(Context context) {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
        DebugServerConfig serverConfig = new DebugServerConfig();
        // With nothing saved, the default address counts as active and isOldVersion reads false.
        serverConfig.isDefault = sp.getBoolean(SP_IS_DEFAULT_IP_PORT, true);
        serverConfig.url = sp.getString(SP_HTML_IP_PORT);
        serverConfig.isOldVersion = sp.getBoolean(SP_HTML_IS_OLD_VERSEION, false);
        return serverConfig;
    }
}
