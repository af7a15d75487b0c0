package com.nd.android.homework.model.remote.response;

import com.nd.android.homework.model.dto.BasicQuestionWrapper;
import com.nd.android.homework.model.dto.DirectivesQuestionWrapper;

import java.util.List;

/**
 * 老师-订正页面的所有大题及答案
 */

public class CorrectInfoResponse {

	/**
	 * 普通的大题
	 */
	public List<BasicQuestionWrapper> items;

	/**
	 * 指令性的大题
	 */
	public List<DirectivesQuestionWrapper> directives;
}
