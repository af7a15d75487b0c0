package com.nd.hy.android.elearning.compulsorynew.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The server's total of each task list, by key, so a list knows whether more pages are left.
 */
public class TaskListTotalCache {

    private static SharedPreferences preferences() {
        return AppContextUtil.getContext().getSharedPreferences("compulsory_task_totals", Context.MODE_PRIVATE);
    }

    public static void save(String key, int total) {
        preferences().edit().putInt(key, total).apply();
    }
}
