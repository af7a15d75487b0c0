/*
 * Stores and reads the list's last refresh time as a preformatted string in the private
 * collections_refresh preferences file. getRefreshTime returns null until a time has been saved,
 * and the list header treats that as no time.
 */
package com.nd.module_collections.ui.widget.pulltorefresh;

import android.content.Context;

/**
 * 收藏列表上次刷新的时间 (已格式化), 保存在本机
 */
public final class RefreshTime {

    private static final String PREFS = "collections_refresh";
    private static final String KEY = "refresh_time";

    private RefreshTime() {
    }

    public static void setRefreshTime(Context context, String time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, time).apply();
    }

    public static String getRefreshTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
