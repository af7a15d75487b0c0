/*
 * Holds a single conference id string with a getter and setter.
 */
package com.nd.conference.bean;

import android.graphics.BitmapFactory;

public class ConferenceId {
	private String conference_id;
	BitmapFactory bm ;
	public String getConference_id() {
		return conference_id;
	}

	public void setConference_id(String conference_id) {
		this.conference_id = conference_id;
	}
}
