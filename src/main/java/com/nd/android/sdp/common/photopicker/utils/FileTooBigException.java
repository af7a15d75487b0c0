package com.nd.android.sdp.common.photopicker.utils;

/**
 * 选择失败：文件超过大小限制
 */
public class FileTooBigException extends Exception {
}
