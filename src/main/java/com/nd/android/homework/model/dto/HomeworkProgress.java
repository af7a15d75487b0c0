/*
 * Jackson-mapped daily homework completion totals, with one HomeworkProgressItem per subject taken
 * from the items array.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 当日作业完成情况
 */
public class HomeworkProgress implements Serializable {
    private static final long serialVersionUID = 243124585L;
    @JsonProperty("total_question_num")
    public int totalQuestionNum;
    @JsonProperty("finished_question_num")
    public int finishedQuestionNum;
    /**
     * Filled directly from the duration key; no unit conversion happens here.
     */
    @JsonProperty("duration")
    public int duration;
    @JsonProperty("items")
    public List<HomeworkProgressItem> homeworkProgressItemList;
}
