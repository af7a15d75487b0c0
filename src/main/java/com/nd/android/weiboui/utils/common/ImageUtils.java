package com.nd.android.weiboui.utils.common;

import java.util.Locale;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** Whether a post's picture is a GIF: its extension, or else its file name, says so. */
    public static boolean isGifForWeibo(String ext, String uri) {
        if (ext != null && !ext.isEmpty()) {
            return "gif".equalsIgnoreCase(ext.replace(".", ""));
        }
        return uri != null && uri.toLowerCase(Locale.US).endsWith(".gif");
    }
}
