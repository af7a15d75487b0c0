// Stand-in for the ND platform library com.nd.smartcan.commons: string helpers.
package com.nd.smartcan.commons.util.language;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
