package com.nd.module_cloudalbum.sdk.sync.util;

/**
 * 同步任务的键: 分类目录 id 与相册 id 合成, 同一相册在不同目录下是不同的任务.
 */
public final class AlbumIdUtil {

    private AlbumIdUtil() {
    }

    public static String getAlbumId(String catalogId, String albumId) {
        return catalogId + "_" + albumId;
    }
}
