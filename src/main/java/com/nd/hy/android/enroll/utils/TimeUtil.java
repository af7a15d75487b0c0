/*
 * Converts between Date and three string patterns: ISO with a literal T and Z, dash-separated day,
 * and slash-separated day. Each SimpleDateFormat is created on first use and then cached in a
 * static field shared by every caller. Parsing never throws: any failure, including null or
 * malformed input, returns the current time instead. Because Z is a quoted literal, it is matched
 * as plain text and the default time zone applies to both parse and format.
 */
package com.nd.hy.android.enroll.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Function:时间转换
 */
public class TimeUtil {

    private static SimpleDateFormat isoDateFormat;
    private static SimpleDateFormat simpleDateFormat;
    private static SimpleDateFormat simpleSlashDateFormat;

    public static Date simpToDate(String simpleStr) {
        Date time;
        try {
            time = getSimpleDateFormat().parse(simpleStr);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    public static Date isoToDate(String isoStr) {
        Date time;
        try {
            time = getIsoFormat().parse(isoStr);
        } catch (Exception e) {
            time = new Date();
        }
        return time;
    }

    private static SimpleDateFormat getIsoFormat() {
        if (isoDateFormat == null) {
            isoDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        }
        return isoDateFormat;
    }

    private static SimpleDateFormat getSimpleDateFormat() {
        if (simpleDateFormat == null) {
            simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd");
        }
        return simpleDateFormat;
    }

    /**
     * Used only by timeToSimpleSlashStr; there is no slash-pattern parser.
     */
    private static SimpleDateFormat getSimpleSlashDateFormat() {
        if (simpleSlashDateFormat == null) {
            simpleSlashDateFormat =
                    new SimpleDateFormat("yyyy/MM/dd");
        }
        return simpleSlashDateFormat;
    }

    public static String timeToIsoStr(Date date) {
        return getIsoFormat().format(date);
    }

    public static String timeToSimpleStr(Date date) {
        return getSimpleDateFormat().format(date);
    }

    public static String timeToSimpleSlashStr(Date date) {
        return getSimpleSlashDateFormat().format(date);
    }
}
