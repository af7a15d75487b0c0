package com.nd.hy.android.elearning.compulsorynew.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A ranking row (table TaskRank), kept per project, signed-in user, task, date type and rank type; isSelf marks the user's own row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskRank {

    private String projectId;

    private long loginUserId;

    private String taskId;

    private int dateType;

    private int rankType;

    private boolean isSelf;

    private String updateTime;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
