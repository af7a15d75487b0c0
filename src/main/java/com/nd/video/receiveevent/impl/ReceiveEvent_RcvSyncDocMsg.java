/*
 * Carries sync-doc messages over IM custom messages in both directions. sendIMMsg triggers the
 * send event with conversation id, gid and message text. Incoming "receive_customIMMessage" events
 * have their "msg" string passed to _SyncDocManager.onReceiveMsg.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.utils.DebugUtils;

public class ReceiveEvent_RcvSyncDocMsg extends ReceiveEvent_Base {

	private static final String EVENT_RECEIVE_SYNCDOC_MSG = "receive_customIMMessage";
	private static final String EVENT_SEND_SYNCDOC_MSG = "send_customIMMessage";
	private final String TAG = "ReceiveEvent_RcvSyncDocMsg";

	public ReceiveEvent_RcvSyncDocMsg() {
		// Only the receive event is subscribed; the send name is only triggered.
		super(EVENT_RECEIVE_SYNCDOC_MSG, EVENT_RECEIVE_SYNCDOC_MSG, true);
	}

	/**
	 * 通过IM发送自定义消息
	 */
	public static void sendIMMsg(Context ctx, String conversationId,
			String gid, String msg) {
		MapScriptable paramMap = new MapScriptable();
		paramMap.put("conversationId", conversationId);
		paramMap.put("gid", gid);
		paramMap.put("msg", msg);
		DebugUtils.logd("VideoComponent", "conversationId="+conversationId+" ;gid"+gid+" ;msg="+msg);
		AppFactory.instance().triggerEvent(ctx, EVENT_SEND_SYNCDOC_MSG, paramMap);
	}

	@Override
	public MapScriptable onRecieveEvent(Context ctx, MapScriptable paramMap) {
		// A missing or non-String msg reaches onReceiveMsg as null.
		String msg = getMapString(paramMap, "msg");
		DebugUtils.logd(TAG, "Receive event from IM :" + msg);
		_SyncDocManager.instance.onReceiveMsg(msg);
		return null;
	}

}
