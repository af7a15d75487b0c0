/*
 * Jackson-bound result that holds a cover url and the list of NavigationMenu entries under the
 * menus key. Because of ignoreUnknown, extra keys in the payload are skipped instead of failing
 * deserialization.
 */
package com.nd.android.homework.model.remote.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.homework.model.dto.NavigationMenu;

import java.io.Serializable;
import java.util.List;

/**
 * 老师答案图片下导航条目
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class NavigationResponse implements Serializable {

	private static final long serialVersionUID = 12457214455L;

	@JsonProperty("cover_url")
	public String coverUrl;

	/**
	 * 答案图片下导航条目
	 */
	@JsonProperty("menus")
	public List<NavigationMenu> navigationMenus;

}
