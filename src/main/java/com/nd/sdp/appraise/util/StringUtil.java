/*
 * A null-or-empty check; a string of spaces counts as non-empty.
 */
package com.nd.sdp.appraise.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
