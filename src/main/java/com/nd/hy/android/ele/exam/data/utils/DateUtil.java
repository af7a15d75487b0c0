package com.nd.hy.android.ele.exam.data.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The exam service's time stamps, ISO 8601 with milliseconds and zone ("2017-05-01T08:00:00.000+0800").
 */
public class DateUtil {

    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /** Milliseconds since the epoch, or 0 for an empty or unreadable time. */
    public static long formatLong(String isoTime) {
        if (TextUtils.isEmpty(isoTime)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(ISO_FORMAT, Locale.US).parse(isoTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String format(long millis) {
        return new SimpleDateFormat(ISO_FORMAT, Locale.US).format(millis);
    }

    /** The time, or null for an empty or unreadable one. */
    public static Date format(String isoTime) {
        long millis = formatLong(isoTime);
        return millis == 0 ? null : new Date(millis);
    }
}
