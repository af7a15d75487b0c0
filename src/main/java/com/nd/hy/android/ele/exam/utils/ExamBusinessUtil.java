package com.nd.hy.android.ele.exam.utils;

import android.content.Context;

import com.nd.hy.android.ele.exam.R;

import java.util.Locale;

/**
 * Durations as the exam pages show them.
 */
public class ExamBusinessUtil {

    /** "1 h 2 min 3 s", "2 min 3 s" or "3 s". */
    public static String formatRemainTime(Context context, long second) {
        long s = Math.max(0, second);
        if (s >= 3600) {
            return context.getString(R.string.hyee_time_hms, s / 3600, s / 60 % 60, s % 60);
        } else if (s >= 60) {
            return context.getString(R.string.hyee_time_ms, s / 60, s % 60);
        }
        return context.getString(R.string.hyee_time_s, s);
    }

    /** "01:02:03" for a cost in seconds. */
    public static String calculateCostTime(long second) {
        long s = Math.max(0, second);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
