/*
 * Static helpers: a digits-only string check, network availability, the request language,
 * right-to-left detection, and analytics events and page sessions sent through EventAspect. Page
 * names are prefixed with social_backpack_.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import utils.EventAspect;

public final class CommUtil {
    private static final String PAGE_PATTERN = "social_backpack_";

    private CommUtil() {
    }


    /**
     * 判断字符串是不是数字
     *
     * @param str 需要进行判断的字符串
     * @return true-数字 false-不是数字
     */
    public static boolean isNumeric(String str) {
        boolean matcher;
        // Null, empty or whitespace-only input counts as not numeric.
        if (str == null || "".equals(str.trim())) {
            matcher = false;
        } else {
            // matches() requires the whole string to be digits. "123" passes, while "12a" and "
            // 12" fail, since the trim above only affects the emptiness test.
            Pattern pattern = Pattern.compile("[0-9]*");
            matcher = pattern.matcher(str).matches();
        }
        return matcher;
    }


    /**
     * 判断网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean judgeNetWorkStatus(Context context) {
        boolean result = false;
        if (context == null) {
            result = false;
        } else {
            ConnectivityManager mConnectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            // With no active network, info is null and the result stays false.
            info = mConnectivity.getActiveNetworkInfo();
            if (info != null) {
                result = info.isAvailable();
            }
        }
        return result;
    }

    public static String getLanguage(Context context) {
        // The context argument is not used. The value comes from ClientResourceUtils.
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    public static boolean isRtlLanguage(Context context) {

        String currentSettingLanguage = AppFactory.instance().getAppLanguageType();
        boolean isRtl;

        // "default" means follow the system locale. Arabic then yields RTL only on API 17 or
        // later, where Android added RTL layout support.
        if (currentSettingLanguage.equals("default")) {
            // if current language is Arabic and Android version >= 4.2,
            // set AR layout
            isRtl = Locale.getDefault().getLanguage().contains("ar")
                    && Build.VERSION.SDK_INT >= 17;
        } else {
            // An explicit app language setting is RTL when its tag contains "ar".
            isRtl = currentSettingLanguage.contains("ar");
        }

        return isRtl;
    }

    /**
     * @param context
     * @param categoryId 自定义事件id
     */
    public static void sendCustomEvent(Context context, String categoryId) {
        // Sends the event with no parameter map.
        sendCustomEvent(context, categoryId, null);
    }

    /**
     * @param categoryId 自定义事件id
     */
    public static void sendCustomEvent(Context context, String categoryId, Map paramMap) {
        EventAspect.statisticsEvent(context, categoryId, paramMap);
        Logger.i(context.getClass().getSimpleName(), "发送自定义事件id：" + categoryId);

    }

    /**
     * 页面统计开始
     */
    public static void beginSession(Context context, String name) {
        EventAspect.beginSession(context);
        // The page name gets the module prefix, so "home" is recorded as social_backpack_home.
        EventAspect.startPage(context, PAGE_PATTERN + name);
    }

    /**
     * 页面统计结束
     */
    public static void endSession(Context context, String name) {
        EventAspect.endSession(context);
        EventAspect.endPage(context, PAGE_PATTERN + name);

    }

}
