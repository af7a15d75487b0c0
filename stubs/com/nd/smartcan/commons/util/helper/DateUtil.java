// Stand-in for the ND platform library com.nd.smartcan.commons: date formatting.
package com.nd.smartcan.commons.util.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    /** 日期 */
    public static final String NOW_DATE = "yyyy-MM-dd";

    /** 到分钟的时间格式 */
    public static final String NOW_TIME_MIN = "yyyy-MM-dd HH:mm";

    /** 服务端时间 (ISO 8601) 及常见格式 */
    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", NOW_DATE};

    private DateUtil() {
    }

    /** 按 pattern 格式化毫秒时间 */
    public static String getDateFormatString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** 按 pattern 解析, 不合格式时为 null */
    public static Date stringToDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 把常见格式的时间改写成 pattern 格式; 不能解析的原样返回 */
    public static String getStringToDateStr(String date, String pattern) {
        for (String from : PATTERNS) {
            Date parsed = stringToDate(date, from);
            if (parsed != null) {
                return new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
            }
        }
        return date;
    }
}
