package com.nd.hy.android.ele.exam.media.view.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits text around the first match of a pattern.
 */
public class SplitUtil {

    /**
     * {before, match, after} around the first match, or {text} when nothing matches; without
     * keepMatch, {before, after}.
     */
    public static String[] split(String text, String regex, boolean keepMatch) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (!matcher.find()) {
            return new String[]{text};
        }
        String before = text.substring(0, matcher.start());
        String after = text.substring(matcher.end());
        return keepMatch ? new String[]{before, matcher.group(), after} : new String[]{before, after};
    }
}
