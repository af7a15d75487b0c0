/*
 * Request body for one student's answers: user id and name under snake_case keys, the status and
 * flow_status int codes, and the questions as a list of CorrectInfoResponse groups.
 */
package com.nd.android.homework.model.remote.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.homework.model.remote.response.CorrectInfoResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 学生答案请求体
 */

public class StudentAnswerRequest implements Serializable {

	@JsonProperty("user_id")
	public String userId;
	@JsonProperty("user_name")
	public String userName;
	public int status;
	@JsonProperty("flow_status")
	public int flowStatus;
	public List<CorrectInfoResponse> questions;
}
