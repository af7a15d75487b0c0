/*
 * Maps one session from JSON into a bean that nests its paper, its share link and a UserExamData
 * record. The status field and the current-prefixed fields are stored separately, so the session's
 * own status and the exam's present state for the user can hold different values. Unknown JSON
 * fields are ignored.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One session of a user in an exam, with its paper, and the exam's current state for the user (status, chances, finish time), which DataTransform copies from the exam detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExam implements Serializable {

    private String examId;
    private String sessionId;
    private String name;
    /**
     * An int code for this session. currentStatus holds a second code and is not derived from this
     * one here.
     */
    private int status;
    /**
     * A long with no unit stated, the same type as ExamDetail.duration.
     */
    private long duration;
    private float passingScore;
    private boolean rankingAble;
    private boolean analysisAllowed;
    private String customType;
    private String customId;
    /**
     * An Integer, so null marks a count that was never set, which is different from 0.
     */
    private Integer examChance;
    private UserExamData userExamData;
    /**
     * Declared as Paper, so it can also hold a QtiPaper, which extends Paper. Jackson builds a
     * plain Paper for this field unless type information is configured.
     */
    private Paper paper;
    private ExamShareInfo examShareInfo;
    /**
     * An int code kept beside status; neither is computed from the other in this class.
     */
    private int currentStatus;
    /**
     * A string like UserExamData's times, not a parsed date; null until set.
     */
    private String currentFinishTime;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean currentAnswerAfterExamEnd;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(float passingScore) {
        this.passingScore = passingScore;
    }

    public boolean isRankingAble() {
        return rankingAble;
    }

    public void setRankingAble(boolean rankingAble) {
        this.rankingAble = rankingAble;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public void setAnalysisAllowed(boolean analysisAllowed) {
        this.analysisAllowed = analysisAllowed;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public Integer getExamChance() {
        return examChance;
    }

    public void setExamChance(Integer examChance) {
        this.examChance = examChance;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }

    public void setUserExamData(UserExamData userExamData) {
        this.userExamData = userExamData;
    }

    public Paper getPaper() {
        return paper;
    }

    public void setPaper(Paper paper) {
        this.paper = paper;
    }

    public ExamShareInfo getExamShareInfo() {
        return examShareInfo;
    }

    public void setExamShareInfo(ExamShareInfo examShareInfo) {
        this.examShareInfo = examShareInfo;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getCurrentFinishTime() {
        return currentFinishTime;
    }

    public void setCurrentFinishTime(String currentFinishTime) {
        this.currentFinishTime = currentFinishTime;
    }

    public boolean isCurrentAnswerAfterExamEnd() {
        return currentAnswerAfterExamEnd;
    }

    public void setCurrentAnswerAfterExamEnd(boolean currentAnswerAfterExamEnd) {
        this.currentAnswerAfterExamEnd = currentAnswerAfterExamEnd;
    }
}
