/*
 * Helpers for the page-routing layer: config paths under the app_factory asset root, component
 * ids, component data directories, the JSON reply string for scripts, and alias resolution.
 * parseRouteToRouteBean loads the route table from an asset. getPageRoute and goPageRoute look
 * each address up in that table, trying the exact page before the whole component, and then carry
 * the original query string over to the target. The remaining methods are small, independent
 * wrappers over AppFactory, StrictMode, URL encoding and resource lookup.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议、路由与配置路径的工具
 */
public final class ProtocolUtils {

    private static final String TAG = "ProtocolUtils";
    /**
     * Built once from the constant, so every config path shares the same trailing slash.
     */
    private static final String APP_FACTORY_ROOT = ProtocolConstant.APP_FACTORY + "/";

    private ProtocolUtils() {
    }

    /**
     * assets 中配置的根目录 "app_factory/"
     */
    public static String getAssertAppFactoryRoot() {
        return APP_FACTORY_ROOT;
    }

    /**
     * 语言 env 的配置目录, 如 zh-CN 为 app_factory/zh-CN
     */
    public static String getConfigPrePath(Context context, String env) {
        // context is not read. The result is only the root joined to env, with no check that the
        // folder exists.
        return APP_FACTORY_ROOT + env;
    }

    /**
     * 当前读取配置用的语言目录: 已设置的 IGetAsertsStrategy 给出的, 否则按当前应用语言
     */
    public static String getLocalConfig() {
        IGetAsertsStrategy strategy = AppFactory.instance().getIGetAsertsStrategy();
        // A strategy set on AppFactory takes precedence over the app's language setting.
        return strategy != null ? strategy.getLocalConfig()
                : ConfigUtils.getEnableLanguageName(AppFactory.instance().getAppLanguageType());
    }

    /**
     * 组件 id = namespace.name
     */
    public static String getComId(String namespace, String name) {
        return namespace + ProtocolConstant.DOT + name;
    }

    /**
     * 组件的数据目录 files/app_factory/data/&lt;组件id&gt;, 不存在时创建
     */
    public static String getDataDir(Context context, String componentId) {
        // The directory sits under the app's private files dir, with the component id used
        // verbatim as the last path segment.
        File dir = new File(context.getFilesDir(), ProtocolConstant.APP_FACTORY + File.separator + "data" + File.separator + componentId);
        // mkdirs runs only when the directory is missing. If it fails, the caller gets null
        // instead of a path.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.w(TAG, "cannot create " + dir);
            return null;
        }
        return dir.getPath();
    }

    /**
     * 返回给 js 的结果: {"result": isSuccess, "message": message}
     */
    public static String getErrorMessage(boolean isSuccess, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put(ProtocolConstant.RESULT, isSuccess);
            json.put(ProtocolConstant.MESSAGE, message);
        } catch (JSONException e) {
            Logger.w(TAG, "getErrorMessage " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * 读取路由表 routes.json: {"别名地址": "实际地址"}, 地址为 协议://组件id/页面 或 协议://组件id(整个组件改名)。
     * 文件不存在或格式错误时为空表
     */
    public static Map<String, RouteBean> parseRouteToRouteBean(Context context, String path) {
        Map<String, RouteBean> routes = new HashMap<String, RouteBean>();
        Map<String, Object> json = JsonFileUtils.readJsonMap(context, path, true);
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                // Only string values become routes. Objects, numbers and arrays in routes.json are
                // ignored.
                if (entry.getValue() instanceof String) {
                    routes.put(entry.getKey(), new RouteBean(entry.getKey(), (String) entry.getValue()));
                }
            }
        }
        return routes;
    }

    /**
     * 按路由表解析地址: 先按 协议://组件id/页面 查, 再按 协议://组件id 查; 原地址的参数接在实际地址后。
     * 如 {"cmp://old/p": "cmp://new/q?a=1"} 把 cmp://old/p?b=2 解析为 cmp://new/q?a=1&b=2
     *
     * @return 地址为空时为 null; 没有别名时为原地址
     */
    public static RouteBean getPageRoute(String url, Map<String, RouteBean> routeMap) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // With no table there are no aliases, so from and to are both the input address.
        if (routeMap == null || routeMap.isEmpty()) {
            return new RouteBean(url, url);
        }
        int question = url.indexOf('?');
        String base = question >= 0 ? url.substring(0, question) : url;
        String query = question >= 0 ? url.substring(question + 1) : "";

        String target = null;
        // An exact page alias wins over a component alias.
        RouteBean page = routeMap.get(base);
        if (page != null) {
            target = page.getTo();
        } else {
            PageUri pageUri = new PageUri(base);
            if (pageUri.isValid()) {
                String component = pageUri.getProtocol() + "://" + pageUri.getPlugin();
                RouteBean bean = routeMap.get(component);
                if (bean != null) {
                    target = bean.getTo() + base.substring(component.length());
                }
            }
        }
        if (target == null) {
            return new RouteBean(url, url);
        }
        if (query.length() > 0) {
            // Joins the original query with & when the target already has one, otherwise with ?.
            // This produces the a=1&b=2 in the example above.
            target = target + (target.indexOf('?') >= 0 ? "&" : "?") + query;
        }
        return new RouteBean(url, target);
    }

    /**
     * 按路由表得到要打开的页面, 地址为空时为 null
     */
    public static PageUri goPageRoute(String url, Map<String, RouteBean> routeMap) {
        RouteBean bean = getPageRoute(url, routeMap);
        // The resolved address is parsed again. The PageUri can still be invalid if the target
        // lacks a protocol or component.
        return bean == null ? null : new PageUri(bean.getTo());
    }

    /**
     * 日志级别: 正式版(stage release)为 warn。日志记录器(平台库的替代实现)没有级别设置, 全部写到 android.util.Log, 这里只记下级别
     */
    public static void setLogConfig(boolean isProduct) {
        Logger.i(TAG, "log level " + (isProduct ? "warn" : "debug"));
    }

    /**
     * 修改线上日志级别的地址: 本应用的配置没有定义这样的地址, 所以不拦截任何页面
     *
     * @return true 表示地址已作为日志级别设置处理, 不再打开页面
     */
    public static boolean changeLogLevel(Context context, String url) {
        return false;
    }

    /**
     * 网络请求错误的全局处理: 请求的替代实现自己记录错误, 没有要添加的处理
     */
    public static void addClientErrorHandler() {
    }

    /**
     * app/config.json 中 open_strictmode 为 true 时打开 StrictMode(记录日志)
     */
    public static void startStrictMode(Context context) {
        // Calling equalsIgnoreCase on the literal tolerates a null setting, which leaves
        // StrictMode off.
        if ("true".equalsIgnoreCase(AppFactory.instance().getEnvironment(ProtocolConstant.OPEN_STRICTMODE))) {
            // detectAll with penaltyLog only writes violations to the log. The thread policy
            // covers the calling thread, and the VM policy covers the whole process.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    /**
     * UTF-8 编码, 为 null 时为空串
     */
    public static String URLEncoder(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: spaces become + and reserved characters become %XX.
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * drawable 资源名对应的 id, 没有时为 0
     */
    public static int getDrawableId(Context context, String name) {
        // getIdentifier searches by name at runtime and returns 0 when this package has no
        // drawable with that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
