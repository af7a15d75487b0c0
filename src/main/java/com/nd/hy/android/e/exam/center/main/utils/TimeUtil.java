package com.nd.hy.android.e.exam.center.main.utils;

import android.content.Context;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times and durations as the exam center shows them.
 */
public class TimeUtil {

    /** "1 h 2 min 5 s", "2 min 5 s" or "5 s". */
    public static String formatRemain(Context context, long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return context.getString(R.string.hyee_time_hms, h, m, s);
        }
        return m > 0 ? context.getString(R.string.hyee_time_ms, m, s) : context.getString(R.string.hyee_time_s, s);
    }

    /** The whole days of a time of a day or more, else "hh : mm : ss". */
    public static String formatCompetitionTime(long seconds) {
        if (seconds >= 24 * 3600) {
            return String.valueOf(seconds / (24 * 3600));
        }
        return String.format(Locale.US, "%02d : %02d : %02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The date in the pattern, in the device's zone; empty for no date. */
    public static String dateToString(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** An ISO 8601 time as "HH:mm". */
    public static String dateToHhmmString(String isoTime) {
        return dateToString(DateUtil.format(isoTime), "HH:mm");
    }
}
