/*
 * Helpers for file addresses and progress in chat messages.
 */
package com.nd.module_im.common.utils;

import android.text.TextUtils;

import com.nd.contentService.ContentService;

/**
 * 消息中文件地址的转换
 */
public final class IMStringUtils {

    private IMStringUtils() {
    }

    /**
     * 消息里的文件地址(内容服务的 dentry id, 或完整的 http 地址, 或 smiley://) 的下载地址; size 大于 0 时为该宽度的缩略图
     */
    public static String getFullImageUrl(String url, int size) {
        // Null, empty and anything with a scheme (http, smiley) are returned unchanged.
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        String download = ContentService.instance.getDownloadUrl(url);
        // A positive size appends a thumbnail width, e.g. 240 adds &size=240; zero or less gives
        // the full file.
        return size > 0 ? download + "&size=" + size : download;
    }

    /**
     * 地址是否为用户头像
     */
    public static boolean isUserDentry(String url) {
        return url != null && url.contains("/avatar/");
    }

    /**
     * 进度的百分数, 总数未知时为 0
     */
    public static int getProgress(long current, long total) {
        // Guards a zero or negative total; 512 of 2048 gives 25.
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }
}
