/*
 * Jackson-mapped overall correction statistics, with totals and a rate at the top level and one
 * HomeworkCorrectRate per entry in the items array.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 当日作业及复习作业批改情况
 */
public class HomeworkCorrectRateSum implements Serializable {
    private static final long serialVersionUID = 4578215454L;
    @JsonProperty("total")
    public int total;
    @JsonProperty("correct_num")
    public int correctNum;
    @JsonProperty("correct_rate")
    public float correctRate;
    /**
     * The JSON key items is renamed here to homeworkCorrectRateList; Jackson leaves the field null
     * if the key is absent.
     */
    @JsonProperty("items")
    public List<HomeworkCorrectRate> homeworkCorrectRateList;
}
