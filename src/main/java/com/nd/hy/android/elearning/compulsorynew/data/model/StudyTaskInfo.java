package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A compulsory study task of the user (table StudyTaskInfo): its title, its rank, and the type of list it was fetched in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyTaskInfo {

    @JsonProperty("task_id")
    private String taskId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("rank_num")
    private int rankNum;

    private int TaskType;

    public long getUserId() {
        return userId;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }
}
