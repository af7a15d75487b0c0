/*
 * Holds the directive questions read from the directives JSON array as DirectivesQuestionWrapper
 * entries. Because of ignoreUnknown, other keys in the payload are skipped rather than failing the
 * parse.
 */
package com.nd.android.homework.model.remote.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.homework.model.dto.DirectivesQuestionWrapper;

import java.io.Serializable;
import java.util.List;

/**
 * 指令性试题实体
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionResponse implements Serializable {

	private static final long serialVersionUID = 124888455L;

	/**
	 * 所有的大题
	 */
	@JsonProperty("directives")
	public List<DirectivesQuestionWrapper> directivesQuestionList;

}
