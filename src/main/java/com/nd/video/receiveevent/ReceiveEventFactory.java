/*
 * Collects the incoming-event handlers in a map keyed by method name and routes framework
 * callbacks to them. The singleton fills the map once in its constructor. registerEvent then
 * subscribes each handler's event with AppFactory for a component. Later, onReceiveEvent uses the
 * method name delivered with an event to find the handler and return its result.
 */
package com.nd.video.receiveevent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.video.receiveevent.impl.ReceiveEvent_DeleteCnfFileSuccess;
import com.nd.video.receiveevent.impl.ReceiveEvent_IMCheckIsMember;
import com.nd.video.receiveevent.impl.ReceiveEvent_OpenTabActivity;
import com.nd.video.receiveevent.impl.ReceiveEvent_PhoneNumber;
import com.nd.video.receiveevent.impl.ReceiveEvent_RcvIMStatus;
import com.nd.video.receiveevent.impl.ReceiveEvent_RcvP2PSyncDocMsg;
import com.nd.video.receiveevent.impl.ReceiveEvent_RcvSyncDocMsg;
import com.nd.video.receiveevent.impl.ReceiveEvent_SelectChatFile;
import com.nd.video.receiveevent.impl.ReceiveEvent_SyncMessageSelectFile;
import com.nd.video.receiveevent.impl.ReceiveEvent_UploadFileSuccess;
import com.nd.video.utils.DebugUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class ReceiveEventFactory {
	private final String TAG = "ReceiveEventFactory";
	private static ReceiveEventFactory sInstance = null;

	/**
	 * Keyed by getMethodName, not getEventName; the shown handlers pass the same string for both.
	 */
	private Map<String, IReceiveEvent> mReceiveEvents;

	/**
	 * 获取缓存对象
	 */
	public static ReceiveEventFactory getInstance() {

		if (sInstance == null) {
			synchronized (ReceiveEventFactory.class) {
				if (sInstance == null) {
					sInstance = new ReceiveEventFactory();
				}
			}
		}
		return sInstance;
	}

	private ReceiveEventFactory() {
		mReceiveEvents = new HashMap<String, IReceiveEvent>();
		initEvent();
	}

	private void initEvent() {
		addReceiveEvent(new ReceiveEvent_DeleteCnfFileSuccess());
		addReceiveEvent(new ReceiveEvent_IMCheckIsMember());
		addReceiveEvent(new ReceiveEvent_OpenTabActivity());
		addReceiveEvent(new ReceiveEvent_RcvIMStatus());
		addReceiveEvent(new ReceiveEvent_RcvP2PSyncDocMsg());
		addReceiveEvent(new ReceiveEvent_RcvSyncDocMsg());
		addReceiveEvent(new ReceiveEvent_SelectChatFile());
		addReceiveEvent(new ReceiveEvent_SyncMessageSelectFile());
		addReceiveEvent(new ReceiveEvent_UploadFileSuccess());
		// The phone-number handler is the shared singleton, so observers added through its
		// getInstance receive the numbers this factory dispatches.
		addReceiveEvent(ReceiveEvent_PhoneNumber.getInstance());
	}

	public void registerEvent(Context ctx, String componentId) {
		Set<Entry<String, IReceiveEvent>> entrySet = mReceiveEvents.entrySet();
		// HashMap iteration order is unspecified, so events are not subscribed in the order
		// initEvent adds them.
		for (Entry<String, IReceiveEvent> recieveEventEntry : entrySet) {
			IReceiveEvent recieveEvent = recieveEventEntry.getValue();
			// A handler with an empty event name stays in the map and can still be dispatched by
			// method name, but it is never subscribed.
			if (!TextUtils.isEmpty(recieveEvent.getEventName())) {
				AppFactory.instance().registerEvent(ctx,
						recieveEvent.getEventName(), componentId,
						recieveEvent.getMethodName(), recieveEvent.isSyn());
			}
		}
	}

	private void addReceiveEvent(IReceiveEvent receiveEvent) {
		// On a duplicate method name the first handler added wins and later ones are dropped.
		if (!mReceiveEvents.containsKey(receiveEvent.getMethodName())) {
			mReceiveEvents.put(receiveEvent.getMethodName(), receiveEvent);
		}
	}

	/**
	 * 判断 是否包含字符串方法定义的 ReceiveEvent
	 */
	public boolean containsEvent(String methodName) {
		return mReceiveEvents.containsKey(methodName);
	}

	public MapScriptable onReceiveEvent(Context ctx, String methodName,
			MapScriptable paramMap) {
		MapScriptable retMap = null;
		// A null context or empty method name is logged and yields null, as does a method name
		// with no handler. Otherwise the handler's own result, which may itself be null, is
		// returned.
		if (ctx == null || TextUtils.isEmpty(methodName)) {
			DebugUtils.loges(TAG, "onReceiveEvent parameter error,context:"
					+ ctx);
		} else {
			if (mReceiveEvents.containsKey(methodName)) {
				IReceiveEvent recieveEvent = mReceiveEvents.get(methodName);
				retMap = recieveEvent.onRecieveEvent(ctx, paramMap);
			}
		}
		return retMap;
	}

}
