/*
 * Extracts a file extension from a path or URL, ignoring any query string.
 */
package com.nd.sdp.android.webstorm.utils;

/**
 * 图片工具
 */
public final class ImageTools {

    private ImageTools() {
    }

    /** 地址的扩展名(不含点和查询参数), 没有时为空串 */
    public static String getFileType(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "a.b/c" gives ""; "x/p.JPG?s=1"
        // gives "JPG", and the case is kept.
        return dot < path.lastIndexOf('/') || dot < 0 ? "" : path.substring(dot + 1);
    }
}
