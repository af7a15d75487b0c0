/*
 * Formats numbers for display: fractions as whole percentages, seconds as minutes and seconds,
 * milliseconds as whole seconds, and byte counts as B, KB, MB or GB.
 */
package com.nd.android.homework.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class UnitConvertUtils {
    /**
     * 将float值转换为百分比，小数部分强制舍弃
     */
    public static String changeToPercent(float point) {
        // Floors rather than rounds: 0.456 becomes 45.6, floored to "45%".
        return String.valueOf((int) (Math.floor(point * 100))) + "%";
    }


    /**
     * 将秒数转换为mm:ss格式显示
     */
    public static String changeToMinutesAndSecond(long time){
        //把秒转换为毫秒
        time = time * 1000;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // UTC keeps the local zone offset from shifting the result; only minutes within the hour
        // show, so 3725 seconds prints "02:05".
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(time);
    }

    public static long transferMillisecond(long time) {
        long timeLength = time / 1000;
        // Anything under one second, including 0, reports 1: 999 ms gives 1, 2500 ms gives 2.
        if (timeLength == 0) {
            timeLength = 1;
        }
        return timeLength;
    }

    public static String getDisplaySize(long size) {
        String displaySize = "";
        if (size < 1024) {
            displaySize = String.valueOf(size) + "B";
        } else {
            size = size / 1024;
            if (size < 1024) {
                displaySize = String.valueOf(size) + "KB";
            } else {
                long kbSize = size;
                size = size / 1024;
                if (size < 1024) {
                    // Two decimals come from integer hundredths of the KB count: 5,000,000 bytes
                    // is 4882 KB, and 488200 / 1024 = 476 shows as "4.76MB"; a remainder under 10
                    // gets a leading zero.
                    size = kbSize * 100 / 1024;
                    //保留两位小数
                    displaySize = String.valueOf(size / 100) + "." + (size % 100 < 10 ? "0" : "") + String.valueOf((size % 100)) + "MB";
                } else {
                    size = size * 100 / 1024;
                    //保留两位小数
                    displaySize = String.valueOf(size / 100) + "." + (size % 100 < 10 ? "0" : "") + String.valueOf((size % 100)) + "GB";
                }
            }
        }
        return displaySize;
    }
}
