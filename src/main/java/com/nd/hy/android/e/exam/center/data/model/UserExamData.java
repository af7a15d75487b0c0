package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A session's record: times (ISO 8601), how many of its questions were answered right and the
 * rate in percent, whether it was answered in the challenge time after the exam's end.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserExamData implements Serializable {

    private String startTime;
    private String finishTime;
    private String submitTime;
    private int correctCount;
    private int questionCount;
    private double correctRate;
    private boolean answerAfterExamEnd;
    private int paperLocation;

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public boolean isAnswerAfterExamEnd() {
        return answerAfterExamEnd;
    }

    public int getPaperLocation() {
        return paperLocation;
    }
}
