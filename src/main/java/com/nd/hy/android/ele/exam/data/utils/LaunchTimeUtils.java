/*
 * Holds a static start time and derives elapsed cost as current wall-clock milliseconds minus that
 * start.
 */
package com.nd.hy.android.ele.exam.data.utils;

/**
 * 启动耗时计算工具类
 */
public class LaunchTimeUtils {

    private static final String TAG = "LaunchTimeUtils";

    private static long startTime;

    public static void initStartTime() {
    }

    private static long getCurrentCostTime() {
        return System.currentTimeMillis() - startTime;
    }

    public static void printStartCostTime(String event) {
    }

    public static void printFinishCostTime(String event) {
    }
}
