/*
 * Groups a conference's member list, detail and cooperation info, mapped by Jackson from the keys
 * "members", "confdetail" and "cooperate_info". isExist answers whether a user id appears among
 * the members.
 */
package com.nd.conference.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.filesystem.bean.ViewMember;

import java.io.Serializable;
import java.util.List;

public class ConferenceAllInfo implements Serializable {

	/**
	 * contentAs makes Jackson build each list element as a ViewMember.
	 */
	@JsonDeserialize(contentAs=ViewMember.class)
	@JsonProperty("members")
	private List<ViewMember> userList;

	@JsonProperty("confdetail")
	private Conference conference;

	@JsonProperty("cooperate_info")
	private CooperateInfo cooperateInfo;

	/**
	 * @param conference
	 */
	public ConferenceAllInfo(Conference conference) {
		this.conference = conference;
	}

	/**
	 * The empty constructor lets Jackson create the object before it sets fields.
	 */
	public ConferenceAllInfo() {
	}

	/**
	 * 成员列表是否存在该用户
	 * 
	 * @param uid
	 */
	public boolean isExist(String uid) {
		// Linear scan that returns true on the first member whose getUserId equals uid, and false
		// when the list is null or empty.
		if (userList != null) {
			for (int i = 0; i < userList.size(); i++) {
				if (userList.get(i).getUserId().equals(uid)) {
					return true;
				}
			}
		}
		return false;
	}

	public List<ViewMember> getUserList() {
		return userList;
	}

	public void setUserList(List<ViewMember> userList) {
		this.userList = userList;
	}

	public Conference getConference() {
		return conference;
	}

	public void setConference(Conference conference) {
		this.conference = conference;
	}

	public CooperateInfo getCooperateInfo() {
		return cooperateInfo;
	}

	public void setCooperateInfo(CooperateInfo cooperateInfo) {
		this.cooperateInfo = cooperateInfo;
	}

}
