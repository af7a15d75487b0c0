/*
 * Keyboard parameters with type, index and value all kept as strings; @JsonProperty with no name
 * uses each field's name.
 */
package com.nd.sdp.android.webstorm.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class KeyboardParam implements Serializable {

	private static final long serialVersionUID = 1354654796L;

	@JsonProperty
	public String type;
	
	@JsonProperty
	public String index;
	
	@JsonProperty
	public String value;
	
	
}
