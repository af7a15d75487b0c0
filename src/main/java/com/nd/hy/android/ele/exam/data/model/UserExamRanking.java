/*
 * Holds one ranking row from JSON: the user's id, name and photo link, the best score and the time
 * spent. Unknown fields are ignored.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A place in an exam's ranking: the user, the best score and the seconds it took.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamRanking implements Serializable {

    private String userId;
    private String userName;
    private String photoUrl;
    /**
     * A float, like the exam-level scores in ExamDetail and UserExamData.
     */
    private float bestScore;
    /**
     * A long that stays 0 when the JSON omits it.
     */
    private long costTimes;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public float getBestScore() {
        return bestScore;
    }

    public void setBestScore(float bestScore) {
        this.bestScore = bestScore;
    }

    public long getCostTimes() {
        return costTimes;
    }

    public void setCostTimes(long costTimes) {
        this.costTimes = costTimes;
    }
}
