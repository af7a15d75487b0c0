/*
 * Language and configuration helpers. They resolve a requested language against the app's
 * supported-language table, apply a language to the app's resources, and decide when to replace
 * the strategy for the asset language directory.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置与语言相关的工具
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    /**
     * 新策略不为空且与旧策略的语言目录不同时才替换
     */
    public static boolean checkIGetAsertsStrategy(IGetAsertsStrategy oldStrategy, IGetAsertsStrategy newStrategy) {
        if (newStrategy == null) {
            return false;
        }
        // TextUtils.equals treats two null configs as equal, so a new strategy with the same
        // directory, or both directories null, does not replace the old one.
        return oldStrategy == null || !TextUtils.equals(oldStrategy.getLocalConfig(), newStrategy.getLocalConfig());
    }

    /**
     * 把应用语言类型换成 app/config.json 的 i18n 中支持的语言名(i18n 的键, 如 {"zh-CN": "简体中文", "en": "English"})。
     * <pre>
     * 支持的语言原样返回; "default" 或不支持的语言按系统语言(先 语言-国家, 再 语言)匹配, 匹配不到时为 i18n 的第一个语言;
     * 没有 i18n 时为 "default"
     * </pre>
     */
    public static String getEnableLanguageName(String env) {
        JSONObject languages = AppFactory.instance().getAppSupportedLanguages();
        if (languages == null || languages.length() == 0) {
            return AppFactory.DEFAULT_APP_LANGUAGE;
        }
        // A supported key is returned as given, so the comparison is case-sensitive here, unlike
        // the locale matching below.
        if (env != null && languages.has(env)) {
            return env;
        }
        Locale locale = Locale.getDefault();
        String first = null;
        String languageMatch = null;
        Iterator<String> keys = languages.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (first == null) {
                first = key;
            }
            // An exact language-country match returns at once. For example, with locale zh_CN,
            // "zh-CN" wins even if "zh" came earlier.
            if (key.equalsIgnoreCase(locale.getLanguage() + "-" + locale.getCountry())) {
                return key;
            }
            // Only the first language-only match is kept. For example, with locale en_US and keys
            // {"zh-CN","en"}, the loop ends with "en".
            if (languageMatch == null && key.equalsIgnoreCase(locale.getLanguage())) {
                languageMatch = key;
            }
        }
        // With no match, the result is the first key the iterator yielded.
        return languageMatch != null ? languageMatch : first;
    }

    /**
     * 读取 json 对象配置文件, 见 JsonFileUtils.readJsonMap
     */
    public static Map<String, Object> parseAllConfig(Context context, String fileName, boolean isAsset) {
        return JsonFileUtils.readJsonMap(context, fileName, isAsset);
    }

    /**
     * 把应用资源的语言换成 env(如 zh-CN、en), "default" 时用系统语言
     */
    public static void updateResConfig(Context context, String env) {
        Locale locale = Locale.getDefault();
        // Both an empty value and "default" keep the system locale.
        if (!TextUtils.isEmpty(env) && !AppFactory.DEFAULT_APP_LANGUAGE.equals(env)) {
            String[] parts = env.split("[-_]");
            // Both "-" and "_" separate the parts; "zh-CN" gives Locale("zh","CN"), "en" gives
            // Locale("en"), and parts after the second are ignored.
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        Resources resources = context.getApplicationContext().getResources();
        // The configuration is copied, so the live Configuration object is not changed in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
