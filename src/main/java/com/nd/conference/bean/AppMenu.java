/*
 * Menu entry mapped from JSON with code, name, url and icon. The three KEY constants are the
 * substrings AppMenuList looks for in url.
 */
package com.nd.conference.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys that the class does not declare are skipped instead of failing the mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class AppMenu {
	public static final String KEY_CONFERENCE = "create";
	public static final String KEY_VOICE = "voicechat";
	public static final String KEY_VIDEO = "videochat";

	@JsonProperty("code")
	public String code;
	@JsonProperty("name")
	public String name;
	@JsonProperty("url")
	public String url;
	@JsonProperty("icon")
	public String icon;  //图标dentry
	
	/**
	 * Jackson uses the no-arg constructor before it fills the fields.
	 */
	public AppMenu(){}
	
	public AppMenu(String code, String name, String url, String iconDentry) {
		this.code = code;  
		this.name = name;
		this.url = url; 
		this.icon = iconDentry; 
	}
}
