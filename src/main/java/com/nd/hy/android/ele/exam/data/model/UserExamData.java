/*
 * Maps a session record from JSON into four time strings, three float scores, the custom result
 * fields and three int codes describing the paper. Unknown fields are ignored.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A user's session record of an exam: times (ISO 8601), scores, the custom result and the paper's kind (question type 1 objective only, 3 objective and subjective; location 4 QTI).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamData implements Serializable {

    /**
     * Each time is kept as a string and parsed by callers; a missing time stays null.
     */
    private String startTime;
    private String finishTime;
    private String submitTime;
    private String markTime;
    /**
     * score, objectScore and subjectScore are read independently, and nothing here checks that
     * score equals objectScore plus subjectScore.
     */
    private float score;
    private float objectScore;
    private float subjectScore;
    /**
     * The three result fields stay null when the JSON omits them.
     */
    private String resultCode;
    private String resultUrl;
    private String resultText;
    /**
     * An int code, so a missing field reads as 0, which is neither of the codes the class note
     * names.
     */
    private int paperQuestionType;
    private int subType;
    /**
     * The same code as ExamInfo.paperLocation, so an exercise entry and its session record
     * describe the paper location alike.
     */
    private int paperLocation;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getMarkTime() {
        return markTime;
    }

    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getObjectScore() {
        return objectScore;
    }

    public void setObjectScore(float objectScore) {
        this.objectScore = objectScore;
    }

    public float getSubjectScore() {
        return subjectScore;
    }

    public void setSubjectScore(float subjectScore) {
        this.subjectScore = subjectScore;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public int getPaperQuestionType() {
        return paperQuestionType;
    }

    public void setPaperQuestionType(int paperQuestionType) {
        this.paperQuestionType = paperQuestionType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getPaperLocation() {
        return paperLocation;
    }

    public void setPaperLocation(int paperLocation) {
        this.paperLocation = paperLocation;
    }
}
