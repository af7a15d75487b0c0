/*
 * Reports lifecycle analytics for every subclass: resuming fires a resume event and a page-start
 * event, and pausing fires a pause event and a page-end event, the page events carrying the
 * activity's class name.
 */
package com.nd.conference.util.umeng;

import android.app.Activity;

import com.nd.video.triggerevent.AppFactoryDataAnalysis;

public class BaseCompatActivity extends Activity{
	private String PAGE_NAME;
	public BaseCompatActivity(){
		// getClass() gives the runtime subclass, so each activity reports under its own simple
		// name without overriding anything.
		PAGE_NAME = this.getClass().getSimpleName();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AppFactoryDataAnalysis.triggerLifeEvent(this, "onresume", null);
		AppFactoryDataAnalysis.triggerLifeEvent(this, "onpagestart", PAGE_NAME);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppFactoryDataAnalysis.triggerLifeEvent(this, "onpause", null);
		AppFactoryDataAnalysis.triggerLifeEvent(this, "onpageend", PAGE_NAME);

	}
}
