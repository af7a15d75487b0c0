/*
 * Serializable body that carries one student's or parent's answer details for a homework, with
 * Jackson annotations binding fields to snake_case JSON keys. Ordinary answers go in items as
 * BaseAnswerWrapper entries and directive-type answers go in directives. num, status and type are
 * plain int codes that stay 0 when their key is absent.
 */
package com.nd.android.homework.model.remote.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.homework.model.dto.DirectivesAnswerWrapper;

import java.io.Serializable;
import java.util.List;

/**
 * 学生和家长端的作答详情
 */

public class AnswerDetailRequest implements Serializable {

	private static final long serialVersionUID = 1258715751L;

	/**
	 * 作业id
	 */
	@JsonProperty("homework_id")
	public String homeworkId;

	/**
	 * 作业名称
	 */
	@JsonProperty("homework_name")
	public String homeworkName;

	/**
	 * 用户
	 */
	@JsonProperty("user_name")
	public String userName;

	/**
	 * 学生作业关系Id
	 */
	@JsonProperty("stu_homework_id")
	public String stuHomeworkId;

	/**
	 * 作业所有题
	 */
	public List<BaseAnswerWrapper> items;

	/**
	 * 指令型题
	 */
	public List<DirectivesAnswerWrapper> directives;

	/**
	 * 有多少张大题可以浏览
	 */
	@JsonProperty("num")
	public int num;

	/**
	 * （状态机）
	 */
	@JsonProperty("status")
	public int status;

	/**
	 * 类型
	 */
	@JsonProperty("type")
	public int type;
}
