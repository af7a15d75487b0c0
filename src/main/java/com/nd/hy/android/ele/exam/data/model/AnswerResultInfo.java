/*
 * Carries one question's marking as read from JSON: the answers given as strings, whether they
 * were judged right and the points earned. Unknown JSON fields are skipped, so extra server fields
 * do not break parsing.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A question's marking: the user's answer and whether it is right.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerResultInfo implements Serializable {

    private String questionId;
    private List<String> subAnswerInfos;
    /**
     * A Boolean rather than boolean, so it stays null when the JSON has no verdict, while score
     * falls back to 0.
     */
    private Boolean correct;
    private double score;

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
        this.subAnswerInfos = subAnswerInfos;
    }

    public Boolean getCorrect() {
        return correct;
    }

    public void setCorrect(Boolean correct) {
        this.correct = correct;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
