/*
 * One user role, read from JSON keys realm, remarks, role_name, auth_extra and role_id.
 */
package com.nd.sdp.android.webstorm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserRole implements Serializable {

	private static final long serialVersionUID = 12454L;

	@JsonProperty
	public String realm;

	@JsonProperty
	public String remarks;

	@JsonProperty("role_name")
	public String roleName;

	@JsonProperty("auth_extra")
	public String authExtra;
	
	@JsonProperty("role_id")
	String roleId;
}
