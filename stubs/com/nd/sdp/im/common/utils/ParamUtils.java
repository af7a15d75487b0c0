// Stand-in for the IM common library (com.nd.sdp.im.common.utils): argument checks.
package com.nd.sdp.im.common.utils;

import java.io.File;

public final class ParamUtils {
    private ParamUtils() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static File checkFileExist(File file, String message) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException(message);
        }
        return file;
    }

    /** value itself, when it is an instance of type. */
    public static <T> T checkInstanceOf(T value, Class<?> type, String message) {
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
