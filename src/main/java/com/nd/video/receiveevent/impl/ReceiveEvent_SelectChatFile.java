/*
 * Handles "selectChatFile" by passing the context and parameters to
 * ReceiveEvent_UploadFileSuccess.transferPdfFile with true, then returns null.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ReceiveEvent_SelectChatFile extends ReceiveEvent_Base {

	private final static String EVENT_SELECT_CHAT_FILE = "selectChatFile";

	public ReceiveEvent_SelectChatFile() {
		super(EVENT_SELECT_CHAT_FILE, EVENT_SELECT_CHAT_FILE, true);
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable paramMap) {
		ReceiveEvent_UploadFileSuccess.transferPdfFile(context, paramMap, true);
		return null;
	}

}
