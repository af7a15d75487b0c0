/*
 * Holds one task resource as Jackson reads it, ignoring unknown keys; the JSON key task_id fills
 * taskId.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A resource of a compulsory task, v2 (table TaskResourceV2).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskResourceV2 {

    @JsonProperty("task_id")
    private String taskId;

    /**
     * Not annotated, so Jackson binds it through setUserId, and only under the key userId.
     */
    private long userId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
