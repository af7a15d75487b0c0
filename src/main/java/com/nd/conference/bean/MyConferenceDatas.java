/*
 * Jackson maps "count" to count and "items" to myConfList. The two are set independently, so count
 * need not match the list size.
 */
package com.nd.conference.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MyConferenceDatas {

	@JsonProperty("count")
	private int count;
	
	@JsonProperty("items")
	private List<MyConferenceBean> myConfList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<MyConferenceBean> getMyConfList() {
		return myConfList;
	}

	public void setMyConfList(List<MyConferenceBean> myConfList) {
		this.myConfList = myConfList;
	}
	
}
