/*
 * Parses and formats timestamps with SimpleDateFormat, creating a new formatter on each call.
 */
package com.nd.video.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间解析与显示
 */
public class TimeUtils {

    public static long getMillis(String time, String pattern) throws ParseException {
        if (time == null) {
            throw new ParseException("time is null", 0);
        }
        // Locale.US makes month and day names in the pattern parse as English whatever the device
        // locale is. A parse failure throws ParseException.
        return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
    }

    /**
     * 当天显示时分，其他显示日期与时分
     */
    public static String getFriendlyTime(long millis) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Compares calendar dates in the default time zone, so "today" means the same yyyy-MM-dd
        // as the current time.
        boolean today = day.format(millis).equals(day.format(System.currentTimeMillis()));
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.getDefault()).format(millis);
    }
}
