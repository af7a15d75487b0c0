/*
 * Carries the start-of-assist message: the conference, conversation and organizer ids, the shared
 * file's dentry id, MD5 and name, a session id and a sequence number. Its fields carry no JSON
 * annotations and are reached only through the plain getters and setters.
 */
package com.nd.filesystem.bean;

/**
 * 协助开始消息
 */
public class AssistConferenceStart {

	private String conference_id;
	private String convid;
	private String organizer;
	private String dentryid;
	private String md5;
	private String filename;
	private String sessionid;
	/**
	 * Because seqno is a primitive, it reads as 0 until it is set.
	 */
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
	
	public String getDentryid() {
		return dentryid;
	}
	
	public void setDentryid(String dentryid) {
		this.dentryid = dentryid;
	}
	
	public String getMd5() {
		return md5;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public String getFilename() {
		return filename;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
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
