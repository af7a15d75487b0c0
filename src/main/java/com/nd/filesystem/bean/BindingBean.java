/*
 * Holds a conference binding: a video-conference URI and id as strings, tied to a numeric
 * conference id.
 */
package com.nd.filesystem.bean;

public class BindingBean {
	private String vconf_uri;
	private String vconf_id;
	/**
	 * The conference id is a long here, unlike the string conference ids in the assist messages.
	 */
	private long conference_id;
	
	public String getVconf_uri() {
		return vconf_uri;
	}
	public void setVconf_uri(String vconf_uri) {
		this.vconf_uri = vconf_uri;
	}
	public String getVconf_id() {
		return vconf_id;
	}
	public void setVconf_id(String vconf_id) {
		this.vconf_id = vconf_id;
	}
	public long getConference_id() {
		return conference_id;
	}
	public void setConference_id(long conference_id) {
		this.conference_id = conference_id;
	}
	
	
}
