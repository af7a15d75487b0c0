/*
 * Tracks one user's sync-doc link status, nickname, progress and type, with equality based on the
 * user id alone.
 */
package com.nd.filesystem.bean;

import com.nd.android.syncdoc.sdk.LinkParameter;

public class ConfViewUser {
	public String uid;
	public LinkParameter.UserLinkStatus status;
	public String nickName;
	public int progress;
	public ConfViewUser(String id, LinkParameter.UserLinkStatus s) {
		uid = id;
		status = s;
		nickName = "";
		progress = 0;
	}

	public String getType() {
		// A null type reads as "1".
		return type==null?"1":type;
	}

	public void setStatus(LinkParameter.UserLinkStatus s) {
		status = s;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o==null||(!(o instanceof ConfViewUser)))
			return false;
		ConfViewUser temp = (ConfViewUser) o;
		// The same reference, including both uids being null, counts as equal before the
		// String.equals comparison.
		if(uid==temp.uid)
			result = true;
		else if(uid !=null ){
			result = uid.equals(temp.uid);
		}
		return result;
	}
	
	@Override
	public int hashCode() {
	    return uid.hashCode();
	}
	public String type;
}
