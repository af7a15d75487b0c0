/*
 * On "event_send_open_tab_activity" it sets up the personal-menu entries through a SupportManager.
 * It then requests the current user's phone number via ConfAccountManager, using the telecom
 * link's uid.
 */
package com.nd.video.receiveevent.impl;

import android.content.Context;

import com.nd.android.conf.user.ConfAccountManager;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.common.SupportManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.utils.DebugUtils;

public class ReceiveEvent_OpenTabActivity extends ReceiveEvent_Base {

	private static final String EVENT_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";
	private static final String TAG = "ReceiveEvent_OpenTabActivity";

	/**
	 * Static, so one SupportManager is shared by every instance and every call of injectIMMenu.
	 */
	private static SupportManager mSupportManager;

	public ReceiveEvent_OpenTabActivity() {
		super(EVENT_OPEN_TAB_ACTIVITY, EVENT_OPEN_TAB_ACTIVITY, true);
	}

	public static void getMyUserTelNo(Context ctx) {
		ConfAccountManager.getUserTelNo(
				_SyncDocManager.instance.getTelecomLink().getCurrentUid(),
				"android", null);
	}

	/**
	 * 个人设置/我的里面添加 设备设置入口
	 */
	public static void injectIMMenu(Context ctx, boolean isRefsh) {
		DebugUtils.logd(TAG, TAG);
		if (ctx == null) {
			DebugUtils.loges(TAG,
					"injectIMMenu context is null , to do return");
			return;
		}
		// The first call with a non-null context creates the manager and loads the menu. A refresh
		// then clears and reloads it, so a first call with isRefsh true loads the menu twice.
		if (mSupportManager == null) {
			DebugUtils.logd(TAG, "mSupportManager need create");
			mSupportManager = new SupportManager();
			mSupportManager.getPersonMenu(ctx);
		}
		if (isRefsh) {
			mSupportManager.clearMenuData(ctx);
			mSupportManager.getPersonMenu(ctx);
		}
	}

	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable paramMap) {
		DebugUtils.logd(TAG, "onRecieveEvent");
		injectIMMenu(context, false);
		getMyUserTelNo(context);
		return null;
	}

}
