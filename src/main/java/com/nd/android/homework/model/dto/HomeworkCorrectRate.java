/*
 * Jackson-mapped correction statistics for one subject, holding total, correct and error counts
 * plus a rate, all filled from the response as sent.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 当日作业及复习作业批改情况
 */
public class HomeworkCorrectRate implements Serializable {
    private static final long serialVersionUID = 123545487L;
    @JsonProperty("subject_code")
    public String subjectCode;
    @JsonProperty("subject_name")
    public String subjectName;
    @JsonProperty("total")
    public int total;
    @JsonProperty("correct_num")
    public int correctNum;
    /**
     * Taken as delivered; this class does not compute it from correctNum and total.
     */
    @JsonProperty("correct_rate")
    public float correctRate;
    @JsonProperty("error_num")
    public int errorNum;
}
