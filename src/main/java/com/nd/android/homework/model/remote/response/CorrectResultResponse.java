/*
 * Serializable counts for a teacher's correction result: submitted, corrected and revisal counts,
 * class size, and an int status code, each read from its own snake_case JSON key.
 */
package com.nd.android.homework.model.remote.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 老师订正结果
 */

public class CorrectResultResponse implements Serializable {

	private static final long serialVersionUID = 569774241L;

	/**
	 * 提交人数
	 */
	@JsonProperty("submit_num")
	public int submitNum;

	/**
	 * 已订正人数
	 */
	@JsonProperty("corrected_num")
	public int correctedNum;

	@JsonProperty("revisal_num")
	public int revisalNum;

	/**
	 * 班级人数
	 */
	@JsonProperty("stu_num")
	public int studentNum;

	/**
	 * 订正结果情况（状态机）
	 */
	@JsonProperty("status")
	public int status;
}
