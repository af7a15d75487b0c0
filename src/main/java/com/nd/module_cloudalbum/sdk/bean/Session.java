/*
 * Plain JSON holder with public fields; unknown keys are skipped.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 内容服务上传会话: 会话 id 与可写的目录.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Session {

    @JsonProperty("session")
    public String strUUID;
    @JsonProperty("path")
    public String path;
    /**
     * SessionApi compares this with System.currentTimeMillis, so it is read as milliseconds; 0 or
     * less is never treated as expired.
     */
    @JsonProperty("expire_at")
    public long expireAt;
}
