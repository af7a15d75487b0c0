/*
 * Wraps one page of UserExam sessions parsed from JSON together with a separate count.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a user's past sessions of an exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryPageResult implements Serializable {

    private List<UserExam> userExamList;
    /**
     * Read as its own JSON field and never compared with the size of userExamList; it stays 0 when
     * absent.
     */
    private int count;

    public List<UserExam> getUserExamList() {
        return userExamList;
    }

    public void setUserExamList(List<UserExam> userExamList) {
        this.userExamList = userExamList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
