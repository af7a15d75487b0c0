/*
 * Jackson-mapped completion counts for a single subject, used as an element of
 * HomeworkProgress.homeworkProgressItemList and holding total and finished question numbers.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 当日作业完成情况
 */
public class HomeworkProgressItem implements Serializable {
    private static final long serialVersionUID = 123545487L;
    @JsonProperty("subject_code")
    public String subjectCode;
    @JsonProperty("subject_name")
    public String subjectName;
    @JsonProperty("total_question_num")
    public int totalQuestionNum;
    @JsonProperty("finished_question_num")
    public int finishedQuestionNum;
}
