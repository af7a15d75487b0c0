/*
 * Jackson model of a user's exam session that callers also fill by hand: the setters copy an
 * exam's settings and current state onto the session so that one object carries both. userExamData
 * has no setter, so it holds only what deserialization put there, or null.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.hy.android.ele.exam.data.model.ExamShareInfo;

import java.io.Serializable;

/**
 * A user's session of an exam, with the exam's settings and current state (the "current"
 * fields) copied in from its detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExam implements Serializable {

    private String name;
    /**
     * Boxed, so null means no value was set or sent; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer examChance;
    private boolean analysisAllowed;
    private boolean rankingAble;
    private boolean historyAble;
    private boolean uploadAllowed;
    private ExamShareInfo examShareInfo;
    private int duration;
    private float passingScore;
    private int currentStatus;
    /**
     * Kept as the string it was given; nothing here parses or checks it, unlike endAnswerTime,
     * which is a long.
     */
    private String currentFinishTime;
    /**
     * Separate from userExamData's answerAfterExamEnd: the setter changes only this one, so the
     * two can differ after a caller writes it.
     */
    private boolean currentAnswerAfterExamEnd;
    private String beginTime;
    private String endTime;
    /**
     * A long, like ExamDetail's, so a value copied from the detail needs no conversion;
     * ExamList.Exam holds the same field as a string.
     */
    private long endAnswerTime;
    private UserExamData userExamData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getExamChance() {
        return examChance;
    }

    public void setExamChance(Integer examChance) {
        this.examChance = examChance;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public void setAnalysisAllowed(boolean analysisAllowed) {
        this.analysisAllowed = analysisAllowed;
    }

    public boolean isRankingAble() {
        return rankingAble;
    }

    public void setRankingAble(boolean rankingAble) {
        this.rankingAble = rankingAble;
    }

    public boolean isHistoryAble() {
        return historyAble;
    }

    public void setHistoryAble(boolean historyAble) {
        this.historyAble = historyAble;
    }

    public void setUploadAllowed(boolean uploadAllowed) {
        this.uploadAllowed = uploadAllowed;
    }

    public ExamShareInfo getExamShareInfo() {
        return examShareInfo;
    }

    public void setExamShareInfo(ExamShareInfo examShareInfo) {
        this.examShareInfo = examShareInfo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPassingScore(float passingScore) {
        this.passingScore = passingScore;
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

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getEndAnswerTime() {
        return endAnswerTime;
    }

    public void setEndAnswerTime(long endAnswerTime) {
        this.endAnswerTime = endAnswerTime;
    }

    /**
     * Copying state in through the setters never replaces this record.
     */
    public UserExamData getUserExamData() {
        return userExamData;
    }
}
