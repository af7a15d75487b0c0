/*
 * Base64-encodes a progress string's UTF-8 bytes on a single line (NO_WRAP); a null string throws
 * NullPointerException.
 */
package com.nd.hy.android.course.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 学习进度的上传编码：UTF-8 内容的 Base64
 */
public class UploadProgressUtil {

    public static String encodeProgressData(String progress) {
        return Base64.encodeToString(progress.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
