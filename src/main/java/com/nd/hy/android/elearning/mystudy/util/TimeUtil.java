/*
 * Parses server timestamps of the form yyyy-MM-dd'T'HH:mm:ss, read in the default time zone, and
 * reformats them for display. One parser instance is cached and shared, and any value that cannot
 * be parsed becomes the current time.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间解析工具
 */
public class TimeUtil {
    /**
     * Created lazily and reused; SimpleDateFormat is not thread-safe, and its only caller,
     * isoToDate, is synchronized.
     */
    private static SimpleDateFormat simpleDateFormat;

    /**
     * Any failure, null included, falls back to now; parsing stops after the seconds, so trailing
     * text such as fractions or a zone suffix is ignored.
     */
    public static synchronized Date isoToDate(String isoStr) {
        Date date;
        try {
            date = getIsoFormat().parse(isoStr);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    private static SimpleDateFormat getIsoFormat() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }
        return simpleDateFormat;
    }

    /**
     * Swaps the ISO 'T' for a space; input that cannot be parsed shows the current time.
     */
    public static String transData(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date resultDate = isoToDate(date);
        return sdf.format(resultDate);
    }

    /**
     * Null or empty input returns "" instead of today's date.
     */
    public static String formatDataToYmd(String strDate) {
        String dateFormat = "";
        if (!TextUtils.isEmpty(strDate)) {
            Date date = isoToDate(strDate);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateFormat = sdf.format(date);
        }
        return dateFormat;
    }
}
