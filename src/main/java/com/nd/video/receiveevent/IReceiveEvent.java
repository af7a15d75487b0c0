/*
 * One event a component accepts: its name, the handler method's name, whether it runs
 * synchronously, and a handler that takes the event data and returns a result map.
 */
package com.nd.video.receiveevent;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 组件接收的一个事件：事件名、处理方法名与是否同步
 */
public interface IReceiveEvent {

    String getEventName();

    String getMethodName();

    boolean isSyn();

    MapScriptable onRecieveEvent(Context context, MapScriptable paramMap);
}
