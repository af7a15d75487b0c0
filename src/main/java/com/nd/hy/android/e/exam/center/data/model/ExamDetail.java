/*
 * Read-only Jackson model of an exam's detail as the service returns it: fields are filled from
 * JSON, unknown properties are dropped, and only getters are exposed.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.hy.android.ele.exam.data.model.EnrollInfo;
import com.nd.hy.android.ele.exam.data.model.ExamShareInfo;

import java.io.Serializable;

/**
 * An exam and the signed-in user's state in it: duration in seconds, the challenge time after
 * the end (endAnswerTime) in seconds, status the user's session status (0 disabled, 4 open, 8
 * answering, 16 waiting to be marked, 32 marked, 112 prepared, ...).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDetail implements Serializable {

    private String examId;
    private String name;
    private String description;
    /**
     * Primitive fields stay 0 or false when the JSON omits them, so a missing value cannot be told
     * apart from a real zero.
     */
    private int questionCount;
    private int duration;
    private float passingScore;
    private String beginTime;
    private String endTime;
    /**
     * A long here, while ExamList.Exam carries the same field as an ISO 8601 string, so values
     * from the two models need converting before they are compared.
     */
    private long endAnswerTime;
    private int status;
    /**
     * Boxed, so it is null when the JSON omits it; unboxing it into an int without a null check
     * throws NullPointerException.
     */
    private Integer examChance;
    private int paperLocation;
    private int enrollType;
    /**
     * Boxed like examChance, so it has three states: true, false and null when absent.
     */
    private Boolean accessed;
    private EnrollInfo userEnrollInfo;
    private boolean rankingAble;
    private boolean historyAble;
    private boolean analysisAllowed;
    private boolean uploadAllowed;
    private boolean answerAfterExamEnd;
    private ExamShareInfo examShareInfo;
    /**
     * The user's session record; stays null when the JSON has no such object.
     */
    private UserExamData userExamData;

    public String getExamId() {
        return examId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getDuration() {
        return duration;
    }

    public float getPassingScore() {
        return passingScore;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getEndAnswerTime() {
        return endAnswerTime;
    }

    public int getStatus() {
        return status;
    }

    public Integer getExamChance() {
        return examChance;
    }

    public int getPaperLocation() {
        return paperLocation;
    }

    public int getEnrollType() {
        return enrollType;
    }

    public Boolean getAccessed() {
        return accessed;
    }

    public EnrollInfo getUserEnrollInfo() {
        return userEnrollInfo;
    }

    public boolean isRankingAble() {
        return rankingAble;
    }

    public boolean isHistoryAble() {
        return historyAble;
    }

    public boolean isAnalysisAllowed() {
        return analysisAllowed;
    }

    public boolean isUploadAllowed() {
        return uploadAllowed;
    }

    public boolean isAnswerAfterExamEnd() {
        return answerAfterExamEnd;
    }

    public ExamShareInfo getExamShareInfo() {
        return examShareInfo;
    }

    public UserExamData getUserExamData() {
        return userExamData;
    }
}
