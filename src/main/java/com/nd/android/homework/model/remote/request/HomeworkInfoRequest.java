/*
 * Serializable pair of a homework id and a student homework id, bound to the homework_id and
 * stu_homework_id JSON keys.
 */
package com.nd.android.homework.model.remote.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 作业和学生作业详情
 */

public class HomeworkInfoRequest implements Serializable {
	@JsonProperty(value = "homework_id")
	public String homeworkId;
	@JsonProperty(value = "stu_homework_id")
	public String stuHomeworkId;
}
