/*
 * Converts exam times between ISO strings, epoch milliseconds and a minute-precision display
 * string. DateUtil.formatLong does the ISO parsing, and formatting uses the device's default
 * locale and time zone.
 */
package com.nd.hy.android.ele.exam.utils;

import com.nd.hy.android.ele.exam.data.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times as the exam pages show them.
 */
public class TimeUtil {

    public static long formatLong(String isoTime) {
        return DateUtil.formatLong(isoTime);
    }

    public static String isoToDateString(String isoTime) {
        return isoToDateString(DateUtil.formatLong(isoTime));
    }

    /** "2017-05-01 08:00" in the device's zone. */
    public static String isoToDateString(long millis) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(millis);
    }
}
