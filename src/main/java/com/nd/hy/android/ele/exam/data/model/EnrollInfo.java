/*
 * Holds the user's enrolment state in an exam as an int code, plus the reviewer's opinion text.
 * ExamDetail nests it as userEnrollInfo, and unknown JSON fields are ignored.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The user's enrolment in an exam and the reviewer's opinion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollInfo implements Serializable {

    private int userEnrollType;
    private String opinion;

    public int getUserEnrollType() {
        return userEnrollType;
    }

    public void setUserEnrollType(int userEnrollType) {
        this.userEnrollType = userEnrollType;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
