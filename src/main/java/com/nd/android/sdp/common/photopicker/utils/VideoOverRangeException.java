package com.nd.android.sdp.common.photopicker.utils;

/**
 * 选择失败：超过最多可选视频数量
 */
public class VideoOverRangeException extends Exception {
}
