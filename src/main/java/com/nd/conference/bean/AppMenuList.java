/*
 * Holds the menu entries from the JSON "items" key and answers permission checks by scanning each
 * entry's url for one of AppMenu's keyword constants. The first match returns true, and a null
 * list returns false.
 */
package com.nd.conference.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppMenuList {
	
	@JsonProperty("items")
	public List<AppMenu> items;

	@Override
	public String toString() {
		// Serializes the whole object with Gson, or returns an empty string when items is null.
		if (items != null) {
			Gson gson = new Gson();
			return gson.toJson(this);
		}
		return "";
	}
	
	public boolean hasConferencePermission(){
		if(items!=null){
			for (AppMenu am : items) {
				// A plain substring test, so any url that contains the keyword anywhere counts as
				// granting the permission.
				if(am.url.contains(AppMenu.KEY_CONFERENCE)){
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean hasAudioCallPermission(){
		if(items!=null){
			for (AppMenu am : items) {
				if(am.url.contains(AppMenu.KEY_VOICE)){
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean hasVideoCallPermission(){
		if(items!=null){
			for (AppMenu am : items) {
				if(am.url.contains(AppMenu.KEY_VIDEO)){
					return true;
				}
			}
		}
		return false;
	}
	
}
