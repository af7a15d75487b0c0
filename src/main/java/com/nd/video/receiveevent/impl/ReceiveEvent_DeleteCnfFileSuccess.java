/*
 * Handles "deleteCnfFileSuccess" by passing its parameters to
 * ReceiveEvent_UploadFileSuccess.sendFileModifyNotify with false, then returns null.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ReceiveEvent_DeleteCnfFileSuccess extends ReceiveEvent_Base {

	private static final String EVENT_DELETECNFFILESUCCESS = "deleteCnfFileSuccess";

	public ReceiveEvent_DeleteCnfFileSuccess() {
		// The same string serves as event and method name, so the factory routes the event back
		// here.
		super(EVENT_DELETECNFFILESUCCESS, EVENT_DELETECNFFILESUCCESS, true);
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable paramMap) {
		ReceiveEvent_UploadFileSuccess.sendFileModifyNotify(paramMap,false);
		return null;
	}

}
