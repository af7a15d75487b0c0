/*
 * Holds the end-of-assist message, which Jackson maps from the JSON keys conference_id, convid,
 * organizer, sessionid and seqno onto fields of the same names.
 */
package com.nd.filesystem.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 协助结束消息
 */
public class AssistConferenceEnd {

	@JsonProperty("conference_id")
	private String conference_id;
	@JsonProperty("convid")
	private String convid;
	@JsonProperty("organizer")
	private String organizer; 
	@JsonProperty("sessionid")
	private String sessionid; 
	/**
	 * Because seqno is a primitive long, it stays 0 when the key is absent.
	 */
	@JsonProperty("seqno")
	private long seqno;

	public String getConference_id() {
		return conference_id;
	}

	public void setConference_id(String conference_id) {
		this.conference_id = conference_id;
	}

	public String getConvid() {
		return convid;
	}

	public void setConvid(String convid) {
		this.convid = convid;
	}

	public String getOrganizer() {
		return organizer;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public long getSeqno() {
		return seqno;
	}

	public void setSeqno(long seqno) {
		this.seqno = seqno;
	}
	
	

}
