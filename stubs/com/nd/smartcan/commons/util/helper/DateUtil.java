// Stand-in for the ND platform library com.nd.smartcan.commons: date formatting.
package com.nd.smartcan.commons.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    /** 到分钟的时间格式 */
    public static final String NOW_TIME_MIN = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    /** 按 pattern 格式化毫秒时间 */
    public static String getDateFormatString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
