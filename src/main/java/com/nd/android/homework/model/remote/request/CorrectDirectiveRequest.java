/*
 * Request body listing sub card details, where each entry pairs a flow status code with an id sent
 * under the sub_card_detail_id JSON key.
 */
package com.nd.android.homework.model.remote.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 订正点赞请求
 */

public class CorrectDirectiveRequest implements Serializable {

	public List<SubCardDetail> items;

	public static class SubCardDetail {

		/**
		 * 流程状态
		 */
		public int status;

		@JsonProperty("sub_card_detail_id")
		public String id;
	}
}
