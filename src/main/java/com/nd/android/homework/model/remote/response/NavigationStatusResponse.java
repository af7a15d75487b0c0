/*
 * Wraps the items JSON array as a list of NavigationStatus entries. Because of ignoreUnknown,
 * Jackson skips any other keys in the payload instead of throwing.
 */
package com.nd.android.homework.model.remote.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.homework.model.dto.NavigationStatus;

import java.io.Serializable;
import java.util.List;

/**
 * 老师批阅页面答案-所有题目的批阅状态
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class NavigationStatusResponse implements Serializable {

	private static final long serialVersionUID = 56996424L;

	@JsonProperty("items")
	public List<NavigationStatus> navigationStatusList;
}
