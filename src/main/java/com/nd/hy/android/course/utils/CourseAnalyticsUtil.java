/*
 * Records the course apply event as an info log under CourseAnalytics.
 */
package com.nd.hy.android.course.utils;

import android.util.Log;

/**
 * 统计埋点：事件写入日志
 */
public class CourseAnalyticsUtil {

    public static void ele2CourseApply() {
        Log.i("CourseAnalytics", "course apply");
    }
}
