/*
 * Passes the "msg" string of each "receive_tel_message" event to _SyncDocManager.onP2PReceiveMsg
 * and returns null.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.utils.DebugUtils;

public class ReceiveEvent_RcvP2PSyncDocMsg extends ReceiveEvent_Base {

	private static final String EVENT_RECEIVE_P2P_SYNCDOC_MSG = "receive_tel_message";

	public ReceiveEvent_RcvP2PSyncDocMsg() {
		super(EVENT_RECEIVE_P2P_SYNCDOC_MSG, EVENT_RECEIVE_P2P_SYNCDOC_MSG,
				true);
	}

	@Override
	public MapScriptable onRecieveEvent(Context ctx, MapScriptable paramMap) {
		// msg is null when the key is missing or not a String, and is forwarded as such.
		String msg = getMapString(paramMap, "msg");
		DebugUtils.logd("ReceiveEvent_RcvP2PSyncDocMsg", "rcvP2PSyncDocMsg msg:"
				+ msg);
		_SyncDocManager.instance.onP2PReceiveMsg(msg);
		return null;
	}
}
