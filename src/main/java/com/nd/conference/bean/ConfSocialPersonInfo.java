/*
 * Pairs a user id with a last-send time in milliseconds, which stays 0 until it is set.
 */
package com.nd.conference.bean;

public class ConfSocialPersonInfo {
	private String userid;
	private long lastSendMillis = 0;
	
	public ConfSocialPersonInfo() {}
	
	public ConfSocialPersonInfo(String id, long millis) {
		this.userid = id;
		this.lastSendMillis = millis;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public long getLastSendMillis() {
		return lastSendMillis;
	}

	public void setLastSendMillis(long lastSendMillis) {
		this.lastSendMillis = lastSendMillis;
	}
}
