package com.nd.hy.android.enroll.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class EnrollMatcherUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean matcherEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
