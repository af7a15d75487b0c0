/*
 * Answers a connection-status query. Instead of returning the answer, it raises
 * im_event_query_connect_status_result with the numeric status from the IM manager.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * IM 的连接状态, 以事件 im_event_query_connect_status_result 回答
 * EventName: im_event_query_connect_status_request
 * Result event: status(IMConnectionStatus 的值: 1 已连接, 2 连接中, 3 接收中, 4 断开)
 */
public class ReceiveEvent_CheckImConnectState extends ReceiveEvent_Base {

    public ReceiveEvent_CheckImConnectState() {
        super("im_event_query_connect_status_request", "checkImConnectState", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        result.put("status", _IMManager.instance.getIMConnectStatus().getValue());
        AppFactory.instance().triggerEvent(context, "im_event_query_connect_status_result", result);
        // Returns null because the answer travels in the separate event, which callers must listen
        // for.
        return null;
    }
}
