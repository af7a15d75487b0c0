package com.nd.android.sdp.common.photopicker.utils;

/**
 * 选择失败：超过最多可选数量
 */
public class OverRangeException extends Exception {
}
