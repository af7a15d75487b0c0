/*
 * Serializable answer entry that holds only the student homework detail id, bound to the
 * stu_homework_detail_id JSON key.
 */
package com.nd.android.homework.model.remote.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 简答题
 */

public class BaseAnswerWrapper implements Serializable {

	private static final long serialVersionUID = 1254215751L;

	/**
	 * 学生作业详情Id
	 */
	@JsonProperty("stu_homework_detail_id")
	public String stuHomeworkDetailId;

}
