/*
 * Expands ${key} placeholders in a declarative event handler's URL with URL-encoded values taken
 * from the event data. parseHandlerUrl walks each match of PLACEHOLDER, asks optData for the key
 * and passes the value through encode. A missing value or missing data becomes an empty string.
 */
package com.nd.smartcan.appfactory.utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串转换
 */
public final class StringConvertUtils {

    /**
     * Matches ${...} up to the first closing brace. Group 1 is the key, which is empty for ${}.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

    private StringConvertUtils() {
    }

    /**
     * 把声明式事件处理的 url 中的 ${key} 换成事件参数 key 的值(UTF-8 编码), 没有该参数时换成空串。
     * 如 cmp://a.b/detail?id=${id} 与 {id=5} 得到 cmp://a.b/detail?id=5
     *
     * @return url 为空时为 null
     */
    public static String parseHandlerUrl(HandlerEventInfo handlerEventInfo, MapScriptable optData) {
        String url = handlerEventInfo == null ? null : handlerEventInfo.getmHandlerUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Matcher matcher = PLACEHOLDER.matcher(url);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Object value = optData == null ? null : optData.get(matcher.group(1));
            // quoteReplacement stops a $ or backslash in the unencoded fallback value from being
            // read as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(encode(value)));
        }
        // Copies the text after the last placeholder, or the whole URL when there is no
        // placeholder.
        matcher.appendTail(result);
        return result.toString();
    }

    private static String encode(Object value) {
        if (value == null) {
            return "";
        }
        try {
            // String.valueOf lets numbers and booleans be used. For example, 5 becomes "5" and "a
            // b" becomes "a+b".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
