package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's answer to one question of an exam session: one entry per sub-question (a single
 * question has one). Kept in the local table until it is sent to the exam service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerInfo extends BaseModel implements Serializable {

    private String userId;
    private String examId;
    private String sessionId;
    private String questionId;
    private List<String> subAnswerInfos = new ArrayList<>();

    @JsonIgnore
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public List<String> getSubAnswerInfos() {
        return subAnswerInfos;
    }

    public void setSubAnswerInfos(List<String> subAnswerInfos) {
        this.subAnswerInfos = subAnswerInfos == null ? new ArrayList<String>() : subAnswerInfos;
    }

    public void addSubAnswerInfo(String subAnswer) {
        subAnswerInfos.add(subAnswer);
    }
}
