/*
 * Maps an exam's JSON description for one user onto a serializable bean that has nothing beyond
 * getters and setters. JSON fields it does not know are dropped. Many fields share name and type
 * with UserExam: name, status, duration, passingScore, rankingAble, analysisAllowed, customType,
 * customId, examChance and userExamData. Both UserExamData fields nest a per-session record of
 * that class.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An exam as the user sees it: its settings, its schedule, the user's state (status, session, chances, enrolment) and the last and best sessions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDetail implements Serializable {

    private String examId;
    private String name;
    private String type;
    private int subType;
    /**
     * A bare int code that is not interpreted here; if the field is missing from the JSON it stays
     * 0.
     */
    private int status;
    /**
     * Null when the JSON carries no session id.
     */
    private String sessionId;
    private String description;
    private int questionCount;
    /**
     * Exam scores are float here, while Question and AnswerResultInfo keep per-question scores as
     * double.
     */
    private float totalScore;
    private float passingScore;
    /**
     * A long with no unit stated in this class; UserExam also keeps duration as a long.
     */
    private long duration;
    /**
     * beginTime and endTime stay unparsed strings, while endAnswerTime is a long, so comparing the
     * two kinds requires parsing the strings first.
     */
    private String beginTime;
    private String endTime;
    private long endAnswerTime;
    private boolean answerAfterExamEnd;
    private boolean rankingAble;
    private boolean historyAble;
    private boolean offlineExam;
    private boolean analysisAllowed;
    private String customType;
    private String customId;
    /**
     * An int code on the exam itself, separate from the userEnrollType held inside userEnrollInfo.
     */
    private int enrollType;
    /**
     * A Boolean, so an absent value stays null and can be told apart from false; the primitive
     * flags above fall back to false instead.
     */
    private Boolean accessed;
    /**
     * Null when the JSON leaves this object out, so callers must check it before reading the
     * enrolment type or opinion.
     */
    private EnrollInfo userEnrollInfo;
    /**
     * An Integer, so null marks a count the JSON did not send, which is different from 0.
     */
    private Integer examChance;
    /**
     * Null when the JSON has no such object.
     */
    private UserExamData userExamData;
    /**
     * Filled independently from its own JSON object; nothing here links it to userExamData.
     */
    private UserExamData maxUserExamData;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(float passingScore) {
        this.passingScore = passingScore;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public boolean isAnswerAfterExamEnd() {
        return answerAfterExamEnd;
    }

    public void setAnswerAfterExamEnd(boolean answerAfterExamEnd) {
        this.answerAfterExamEnd = answerAfterExamEnd;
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

    public boolean isOfflineExam() {
        return offlineExam;
    }

    public void setOfflineExam(boolean offlineExam) {
        this.offlineExam = offlineExam;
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

    public int getEnrollType() {
        return enrollType;
    }

    public void setEnrollType(int enrollType) {
        this.enrollType = enrollType;
    }

    public Boolean getAccessed() {
        return accessed;
    }

    public void setAccessed(Boolean accessed) {
        this.accessed = accessed;
    }

    public EnrollInfo getUserEnrollInfo() {
        return userEnrollInfo;
    }

    public void setUserEnrollInfo(EnrollInfo userEnrollInfo) {
        this.userEnrollInfo = userEnrollInfo;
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

    public UserExamData getMaxUserExamData() {
        return maxUserExamData;
    }

    public void setMaxUserExamData(UserExamData maxUserExamData) {
        this.maxUserExamData = maxUserExamData;
    }
}
