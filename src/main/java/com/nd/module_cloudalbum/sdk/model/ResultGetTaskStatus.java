/*
 * Jackson target holding one status int, with unknown keys skipped. A missing status reads as 0,
 * which is not the completed value 1.
 */
package com.nd.module_cloudalbum.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 自拍(头像)任务的状态: status 1 为已完成.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetTaskStatus {

    @JsonProperty("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
