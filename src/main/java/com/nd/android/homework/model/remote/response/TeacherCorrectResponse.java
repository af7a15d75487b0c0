package com.nd.android.homework.model.remote.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 老师是否订正的实体
 */

public class TeacherCorrectResponse {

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

	/**
	 * 班级人数
	 */
	@JsonProperty("stu_num")
	public int stuNum;
}
