/*
 * Reformats timestamp strings into a minute-precision display form by trying several parse
 * patterns in turn.
 */
package com.nd.sdp.android.learning.card.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间格式工具
 */
public class TimeUtils {

    /**
     * ISO 时间（如 2017-03-01T10:00:00.000+0800）转为 yyyy-MM-dd HH:mm；无法解析时原样返回
     */
    public static String formatToYMDHM(String time) {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss"};
        // Patterns are tried from most to least specific and the first that parses wins. For
        // example, input with seconds and an offset but no milliseconds fails the first pattern
        // and parses with the second. Any offset is applied, so the output is in the device's
        // default time zone, and input that no pattern parses is returned unchanged.
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        .format(new SimpleDateFormat(pattern, Locale.getDefault()).parse(time));
            } catch (ParseException ignored) {
            }
        }
        return time;
    }
}
