/*
 * Process-wide holder of the last non-empty PhotoExt list, created on the first getInstance call.
 */
package com.nd.module_cloudalbum.sdk.data;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片扩展属性列表的缓存
 */
public final class PhotoExtCache {

    private static PhotoExtCache instance;

    private List<PhotoExt> photoExts = new ArrayList<>();

    private PhotoExtCache() {}

    public static PhotoExtCache getInstance() {
        if (instance == null) {
            instance = new PhotoExtCache();
        }
        return instance;
    }

    /**
     * Null or empty input is ignored and the previous contents stay; otherwise the same held list
     * is cleared and refilled.
     */
    public void setPhotoExts(List<PhotoExt> photoExts) {
        if (photoExts == null || photoExts.isEmpty()) {
            return;
        }
        if (this.photoExts != null) {
            this.photoExts.clear();
            this.photoExts.addAll(photoExts);
        }
    }

    /**
     * Returns the held list itself, so a later setPhotoExts call changes what earlier callers see.
     */
    public List<PhotoExt> getPhotoExts() {
        return this.photoExts;
    }
}
