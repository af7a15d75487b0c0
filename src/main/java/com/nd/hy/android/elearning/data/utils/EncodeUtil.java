package com.nd.hy.android.elearning.data.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Values written into a URL as they are.
 */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    /** The value URL-encoded (UTF-8). */
    public static String encodeString(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
