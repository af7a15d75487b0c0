/*
 * Asks for the IM connection status through doQueryIMStatus, which triggers the request event with
 * an empty map and returns null. The result event is handled in rcvIMStatus.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.force.ForceManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.utils.DebugUtils;

public class ReceiveEvent_RcvIMStatus extends ReceiveEvent_Base {

	private static final String IM_CONNECT_STATUS_REQ = "im_event_query_connect_status_request";
	private static final String IM_CONNECT_STATUS_RES = "im_event_query_connect_status_result";
	private final String TAG = "ReceiveEvent_RcvIMStatus";

	public ReceiveEvent_RcvIMStatus() {
		super(IM_CONNECT_STATUS_RES, IM_CONNECT_STATUS_RES, true);
	}

	/**
	 * 请求IM当前网络状态
	 */
	public static MapScriptable doQueryIMStatus(Context ctx) {
		MapScriptable resultMap = new MapScriptable();
		AppFactory.instance().triggerEvent(ctx, IM_CONNECT_STATUS_REQ,
				resultMap);
		return null;
	}

	/**
	 * 监听IM当前网络状态变化
	 */
	public MapScriptable rcvIMStatus(Context ctx,
			MapScriptable paramMap) {
		if (ctx == null) {
			DebugUtils.loges(TAG, "syncMessageSelectFile context is null");
			return null;
		}
		// "status" must be present as an Integer, since the cast is unboxed into an int.
		int status = (Integer) paramMap.get("status");
		// For example, status 2 with no call in progress and no meeting calls
		// ForceManager.doNetMediarecords. Status 2 during a call, or any other status, does
		// nothing.
		if (status == 2
				&& !_SyncDocManager.instance.getTelecomLink().isCalling()
				&& !_SyncDocManager.instance.getConferenceManager().isMeeting()) {
			ForceManager.getInstance().doNetMediarecords(ctx);
		}
		return paramMap;
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable paramMap) {
		return rcvIMStatus(context, paramMap);
	}
}
