package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A task common to the project (table CommonTask).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonTask {

    @JsonProperty("task_id")
    private String taskId;

    private long userId;
}
