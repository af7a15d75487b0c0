package com.nd.sdp.im.editwidget.utils;

import java.io.File;

import nd.sdp.android.im.core.utils.MD5ArithmeticUtils;

/**
 * File helpers of the edit widget.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The md5 of the file's content, 32 lower-case hex digits. */
    public static String getFileEncryptString(File pFile) throws Exception {
        return MD5ArithmeticUtils.getFileEncryptString(pFile);
    }
}
