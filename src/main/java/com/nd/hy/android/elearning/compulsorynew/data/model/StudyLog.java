package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A study log of a task (table StudyLog), with the week-finished flag of its page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyLog {

    @JsonProperty("task_id")
    private String taskId;

    @JsonProperty("user_id")
    private long userId;

    private boolean isWeekFinished;

    public void setIsWeekFinished(boolean isWeekFinished) {
        this.isWeekFinished = isWeekFinished;
    }
}
