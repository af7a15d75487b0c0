/*
 * The body of a VR progress upload; Jackson writes the private field under the key encode, and
 * code sets it only through setEncode.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 上传的学习进度（编码后的进度内容）
 */
public class ProgressData {

    @JsonProperty("encode")
    private String encode;

    public void setEncode(String encode) {
        this.encode = encode;
    }
}
