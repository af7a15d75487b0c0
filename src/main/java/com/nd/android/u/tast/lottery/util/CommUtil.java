package com.nd.android.u.tast.lottery.util;

import java.util.regex.Pattern;

public final class CommUtil {

    private static final Pattern DIGITS = Pattern.compile("[0-9]+");

    private CommUtil() {
    }

    /** Whether a string is all digits; null and "" are not. */
    public static boolean isNumeric(String str) {
        return str != null && DIGITS.matcher(str).matches();
    }
}
