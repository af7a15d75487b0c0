/*
 * Request body for creating a question; Jackson writes each field under its annotated snake_case
 * key, and the class is filled through setters only.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 提问的请求体
 */
public class CreateQuestionVo {

    /**
     * A boxed Long, so an unset user id is null rather than 0.
     */
    @JsonProperty("user_id")
    private Long userID;

    @JsonProperty("target_id")
    private String targetId;

    @JsonProperty("target_name")
    private String targetName;

    @JsonProperty("content")
    private String content;

    @JsonProperty("custom_id")
    private String customId;

    @JsonProperty("custom_type")
    private String customType;

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }
}
