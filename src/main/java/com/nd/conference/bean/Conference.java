/*
 * Serializable conference record that keeps ids, names, numbers, codes and creation time as
 * strings behind plain getters and setters, with no validation. Three constructors build it empty,
 * with a name only, or with a name and notify_gid, and every other field stays null until a setter
 * fills it.
 */
package com.nd.conference.bean;

import java.io.Serializable;

public class Conference implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * class changes; changing the value makes Java reject old data with InvalidClassException.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	private String conference_id;
	private String org_id;
	private String name;
	private String creator_uid;
	private String num;
	private String notify_gid;
	private String gid;
	private String convid;
	/**
	 * Kept as a raw string; nothing in this class parses it as a time.
	 */
	private String create_time;
	private String code;
	private String notify_convid;
	private String vconf_uri;
	private String vconf_id;

	/**
	 * Only name is set; every other field is null.
	 */
	public Conference(String name) {
		this.name = name;
	}

	public Conference(String name, String notify_gid) {
		this.name = name;
		this.notify_gid = notify_gid;
	}

	public Conference() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNotify_convid() {
		return notify_convid;
	}

	public void setNotify_convid(String notify_convid) {
		this.notify_convid = notify_convid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConference_id() {
		return conference_id;
	}

	public void setConference_id(String conference_id) {
		this.conference_id = conference_id;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getCreator_uid() {
		return creator_uid;
	}

	public void setCreator_uid(String creator_uid) {
		this.creator_uid = creator_uid;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	

	public String getConvid() {
		return convid;
	}

	public void setConvid(String convid) {
		this.convid = convid;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getNotify_gid() {
		return notify_gid;
	}

	public void setNotify_gid(String notify_gid) {
		this.notify_gid = notify_gid;
	}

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

}
