/*
 * Runs a membership check as a request/response event pair. checkIsMember sends the request event
 * carrying conversation and user ids and returns null at once. The answer arrives later as the
 * result event. onRecieveEvent passes it to imCheckIsMember, which notifies the sync-doc link's
 * member-permission observer.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;

import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.observer.MemberCheckResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;

public class ReceiveEvent_IMCheckIsMember extends ReceiveEvent_Base {

	private static final String EVENT_CHECK_RESULT = "im_event_check_conversation_member_result";

	private static final String IM_CHECK_USER_PERMISSION = "im_event_check_conversation_member_request";

	public ReceiveEvent_IMCheckIsMember() {
		// Only the result event is subscribed here; the request name is only ever triggered.
		super(EVENT_CHECK_RESULT, EVENT_CHECK_RESULT, true);
	}

	/**
	 * IM触发检测权限
	 */
	public static MapScriptable checkIsMember(Context ctx,
			String confversionId, String uid) {
		MapScriptable resultMap = new MapScriptable();
		resultMap.put("conversationId", confversionId);
		resultMap.put("uid", uid);
		AppFactory.instance().triggerEvent(ctx, IM_CHECK_USER_PERMISSION,
				resultMap);
		return null;
	}

	/**
	 * IM返回检测权限
	 */
	public MapScriptable imCheckIsMember(MapScriptable resultMap) {
		String confversionId = getMapString(resultMap, "conversationId");
		String uid = getMapString(resultMap, "uid");
		// check stays false if the "check" value is not a Boolean, since the failed cast is
		// caught.
		Boolean check = false;
		try {
			check = (Boolean) resultMap.get("check");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With either id empty no observer hears of the answer, but the map is still returned
		// unchanged.
		if (StringUtils.isEmpty(confversionId)
				|| StringUtils.isEmpty(uid)) {
			return resultMap;
		}

		MemberCheckResult memberCheckResult = new MemberCheckResult();
		memberCheckResult.check = check;
		memberCheckResult.confversionId = confversionId;
		memberCheckResult.uid = uid;
		_SyncDocManager.instance.getSyncDocLink()
				.notifyMemberPermissionObserver(memberCheckResult);
		return resultMap;
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable paramMap) {
		return imCheckIsMember(paramMap);
	}

}
