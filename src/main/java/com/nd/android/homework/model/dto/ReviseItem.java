/*
 * Jackson-mapped entry in a revision list that holds only a student homework id.
 */
package com.nd.android.homework.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 复习作业
 */
public class ReviseItem implements Serializable {
    private static final long serialVersionUID = 1548472154L;
    @JsonProperty("stu_homework_id")
    public String stuHomeworkId;
}
