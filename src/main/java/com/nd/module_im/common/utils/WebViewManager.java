/*
 * Opens web pages through AppFactory and registers four custom menu items for its web view. init
 * sends one registration event per item. openUrl normalises the URL, and combineParams appends the
 * caller's parameters, the comma-joined ids of the menu items to show and the download event name
 * as query parameters. AppFactory.goPage then opens the result. The menu id constants are shared
 * by both steps.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用AP打开H5页面，定制化WebView
 */
public class WebViewManager {
    /** HTTP前缀 */
    public static final String PREFIX_HTTP = "http://";
    /** HTTPS前缀 */
    public static final String PREFIX_HTTPS = "https://";
    /** WebView开始下载时触发的事件名称 */
    public static final String IM_WEB_URL_DOWNLOAD_EVENT_NAME = "im_web_url_download_event_name";
    /** 当前WebView的URL */
    public static final String KEY_CURRENT_URL = "key_current_url";
    /** 当前WebView的TITLE */
    public static final String KEY_CURRENT_TITLE = "key_current_title";

    /** 刷新页面的menu id */
    public static final String MENU_ID_RELOAD = "chat_web_view_menu_reload";
    /** 分享页面的menu id */
    public static final String MENU_ID_SHARE = "chat_web_view_menu_share";
    /** 复制页面URL的menu id */
    public static final String MENU_ID_COPY = "chat_web_view_menu_copy";
    /** 使用浏览器打开页面的menu id */
    public static final String MENU_ID_OPEN_WITH = "chat_web_view_menu_open_with";

    /** 分享URL的事件名称 */
    public static final String EVENT_NAME_SHARE = "IM_WEB_VIEW_MENU_EVENT_NAME_SHARE";
    /** 复制url的事件名称 */
    public static final String EVENT_NAME_COPY = "IM_WEB_VIEW_MENU_EVENT_NAME_COPY";
    /** 使用外部浏览器打开url的事件名称 */
    public static final String EVENT_NAME_OPEN_WITH = "IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH";

    /** 参数MENU_IDS */
    public static final String PARAM_MENU_IDS = "_maf_menu_ids";

    /** 缩略图地址 */
    public static final String KEY_IMG_URL = "key_image_url";

    /**
     * 初始化，注册自定义菜单
     */
    public static void init(final Context context){
        //注册自定义的菜单
        registMenu(context);
    }

    /**
     * 打开WebView，显示全部自定义菜单
     * @param context 调用WebView的Context
     * @param url 目标网页的URL
     * @param param 附加到URL上的参数
     */
    public static void openUrl(Context context, String url, Map<String, String> param) {
        // Shows all four registered items, in the order reload, share, copy, open with browser.
        openUrl(context, url, param, MENU_ID_RELOAD, MENU_ID_SHARE, MENU_ID_COPY, MENU_ID_OPEN_WITH);
    }

    /**
     * 打开WebView
     * @param context 调用WebView的Context
     * @param url 目标网页的URL
     * @param param 附加到URL上的参数
     * @param menuIDs 要显示的menu的id
     */
    public static void openUrl(Context context, String url, Map<String, String> param,  String... menuIDs) {
        // A null context or empty URL is silently ignored and nothing opens.
        if(context == null || TextUtils.isEmpty(url)){
            return;
        }
        if(!url.startsWith(PREFIX_HTTP) && !url.startsWith(PREFIX_HTTPS)){
            url = PREFIX_HTTP + url;
        }

        AppFactory.instance().goPage(context, combineParams(url, param, menuIDs));
    }

    /**
     * Returns the URL with query parameters added, or an empty string for an empty URL. A non-null
     * param map is modified: it gains the menu-id and download-event keys, overwriting any values
     * already under them.
     */
    protected static String combineParams(String url, Map<String, String> param,  String... menuIDs){
        if(TextUtils.isEmpty(url)){
            return "";
        }
        String result;
        if(param == null){
            param = new HashMap<>();
        }
        String menuParams = generateMenuParams(menuIDs);
        param.put(PARAM_MENU_IDS, menuParams);
        param.put("_maf_down_start_event_name", IM_WEB_URL_DOWNLOAD_EVENT_NAME);
        // Uri.Builder encodes each key and value; for ids a and b the built text holds
        // _maf_menu_ids=a%2Cb, which the replace below turns back into a,b.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Entries are appended in the map's iteration order, which for a HashMap is not fixed, so
        // parameter order can vary between calls.
        for (Map.Entry<String,String> entry : param.entrySet()){
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // The returned string stays URL-encoded as built, and any percent-escapes already in url
        // are kept. Only the menu ids keep literal commas.
        result = builder.toString().replace(PARAM_MENU_IDS + "=" + Uri.encode(menuParams),
                PARAM_MENU_IDS + "=" + Uri.encode(menuParams, ","));
        return result;
    }

    /**
     * Joins the ids with commas, e.g. reload and share give
     * chat_web_view_menu_reload,chat_web_view_menu_share, and no ids give an empty string.
     * Inserting at the current length appends.
     */
    private static String generateMenuParams(String... names){
        StringBuilder stringBuilder = new StringBuilder();
        for (String name : names){
            stringBuilder.insert(stringBuilder.length(), name + ",");
        }
        // 去掉末尾多余的逗号
        if (stringBuilder.length() > 0) {
            // The last comma is dropped only when something was added, since deleting from an
            // empty builder would throw.
            stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());
        }
        return stringBuilder.toString();
    }

    /** 注册定制化菜单 */
    private static void registMenu(final Context context){
        //复写刷新消息
        MapScriptable mItemReload = new MapScriptable<>();
        // Each item holds its id, the label resolved now from context, the label's resource id and
        // an event name under key_menu_click_event_name. Reload uses AppFactory's own reload event
        // name, while the other three use this class's EVENT_NAME constants.
        mItemReload.put("key_menu_id", MENU_ID_RELOAD);
        mItemReload.put("key_menu_name", context.getString(R.string.im_chat_webview_activity_menu_reload));
        mItemReload.put("key_menu_name_id", R.string.im_chat_webview_activity_menu_reload);
        //复写刷新消息内部使用
        mItemReload.put("key_menu_click_event_name", "appfactory_webcom_reload_event_name");
        //自定义菜单，分享
        MapScriptable mItemShare = new MapScriptable<>();
        mItemShare.put("key_menu_id", MENU_ID_SHARE);
        mItemShare.put("key_menu_name", context.getString(R.string.im_chat_webvie_activity_menu_share));
        mItemShare.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_share);
        mItemShare.put("key_menu_click_event_name", EVENT_NAME_SHARE);
        //自定义菜单，复制链接
        MapScriptable mItemCopy = new MapScriptable<>();
        mItemCopy.put("key_menu_id", MENU_ID_COPY);
        mItemCopy.put("key_menu_name", context.getString(R.string.im_chat_webvie_activity_menu_copy_url));
        mItemCopy.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_copy_url);
        mItemCopy.put("key_menu_click_event_name", EVENT_NAME_COPY);
        //自定义菜单，使用浏览器打开
        MapScriptable mItemOpen = new MapScriptable<>();
        mItemOpen.put("key_menu_id", MENU_ID_OPEN_WITH);
        mItemOpen.put("key_menu_name", context.getString(R.string.im_chat_webvie_activity_menu_open_with_browser));
        mItemOpen.put("key_menu_name_id", R.string.im_chat_webvie_activity_menu_open_with_browser);
        mItemOpen.put("key_menu_click_event_name", EVENT_NAME_OPEN_WITH);

        //执行菜单注册
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", mItemReload);
        // Every item goes through the same event name, so each registration is a separate
        // triggerEvent call with its own map.
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", mItemShare);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", mItemCopy);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", mItemOpen);
    }
}
