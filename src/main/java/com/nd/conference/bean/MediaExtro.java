/*
 * Plain public-field holder for a name, an integer conference id and a session id.
 */
package com.nd.conference.bean;

public class MediaExtro {
	public String name;
	public int conference_id;
	public String sessionid;
}
