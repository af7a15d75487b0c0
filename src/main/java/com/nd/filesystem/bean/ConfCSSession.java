/*
 * Holds a session with its path and expiry time. The session is stored as a UUID but is read and
 * written as text.
 */
package com.nd.filesystem.bean;

import java.util.UUID;

public class ConfCSSession {
	private String path;
	private UUID session;
	private long expire_at;
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	//对外以String形式读写session
	public String getSession() {
		return session.toString();
		
	}
    /**
     * UUID.fromString throws IllegalArgumentException when the text is not in UUID form.
     */
    public void setSession(String session) {
        this.session = UUID.fromString(session);
    }
    public UUID getSessionbyUUID() {
        return session;

	}
	public long getExpire_at() {
		return expire_at;
	}
	public void setExpire_at(long expire_at) {
		this.expire_at = expire_at;
	}
	
	
}
