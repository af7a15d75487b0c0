/*
 * Maps the service's snake_case project_id, task_id and user_id keys onto Java fields, and those
 * field names become the columns of the TaskDetailInfo table.
 */
package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The detail of a compulsory task (table TaskDetailInfo).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskDetailInfo {

    @JsonProperty("project_id")
    private String projectId;

    @JsonProperty("task_id")
    private String taskId;

    @JsonProperty("user_id")
    private long userId;
}
