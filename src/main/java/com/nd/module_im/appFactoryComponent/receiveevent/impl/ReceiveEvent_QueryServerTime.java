/*
 * Returns _IMManager's server time under the time key and ignores any parameters. The result map
 * is always returned, never null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;

/**
 * IM 服务器的时间
 * EventName: query_im_server_time(同步)
 * Result: time 毫秒(Long)
 */
public class ReceiveEvent_QueryServerTime extends ReceiveEvent_Base {

    public ReceiveEvent_QueryServerTime() {
        super("query_im_server_time", "queryServerTime", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        result.put("time", _IMManager.instance.getServerTime());
        return result;
    }
}
