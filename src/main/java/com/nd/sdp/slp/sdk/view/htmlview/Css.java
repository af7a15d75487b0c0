/*
 * Holds one CSS declaration as a property and a value, each trimmed, with null stored as an empty
 * string.
 */
package com.nd.sdp.slp.sdk.view.htmlview;

public class Css {
	/**
	 * css中的属性字段
	 */
	private String property;
	/**
	 * css中的属性值
	 */
	private String value;

	public Css(String property, String value) {
		this.property = (property == null) ? "" : property.trim();
		this.value = (value == null) ? "" : value.trim();
	}

	public String getValue() {
		return value;
	}

	public String getProperty() {
		return property;
	}

}
