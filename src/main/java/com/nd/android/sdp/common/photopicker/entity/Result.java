/*
 * One picked path with its original flag, Serializable so it can be put into a Bundle or Intent as
 * such.
 */
package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;

/**
 * 选择结果（旧版）：一张图片及是否原图
 */
public class Result implements Serializable {

    private final String path;
    private final boolean isOriginal;

    public Result(String path, boolean isOriginal) {
        this.path = path;
        this.isOriginal = isOriginal;
    }

    public String getPath() {
        return path;
    }

    public boolean isOriginal() {
        return isOriginal;
    }
}
