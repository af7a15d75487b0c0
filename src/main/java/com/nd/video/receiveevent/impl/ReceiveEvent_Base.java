/*
 * Holds the event name, method name and sync flag each handler passes to its constructor; the
 * factory reads these to subscribe and route events. Also offers a helper for reading string
 * parameters.
 */
package com.nd.video.receiveevent.impl;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.receiveevent.IReceiveEvent;

public abstract class ReceiveEvent_Base implements IReceiveEvent {

	private String mEventName;
	private String mMethodName;
	private boolean mIsSyn;

	public ReceiveEvent_Base(String eventName, String methodname, boolean isSyn) {
		mEventName = eventName;
		mMethodName = methodname;
		mIsSyn = isSyn;
	}

	protected static String getMapString(MapScriptable paramMap, String key) {
		String result = null;
		// A null map or a non-String value throws inside the try and yields null instead.
		try {
			result = (String) paramMap.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getEventName() {
		return mEventName;
	}

	@Override
	public String getMethodName() {
		return mMethodName;
	}

	@Override
	public boolean isSyn() {
		return mIsSyn;
	}
}
