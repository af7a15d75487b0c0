/*
 * Removes a query parameter from a link.
 */
package com.nd.module_im.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 链接参数
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * 去掉链接中名为 key 的查询参数, 其余不变
     */
    public static String removeUrlParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // When the key is absent the original string is returned, so its encoding is kept as it
        // was.
        if (uri.getQueryParameter(key) == null) {
            return url;
        }
        // Rebuilds the query from the other parameters, keeping repeated values: a?x=1&t=2&x=3
        // without t becomes a?x=1&x=3.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }
}
