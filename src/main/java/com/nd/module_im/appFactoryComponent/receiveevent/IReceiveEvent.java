/*
 * Describes one incoming AppFactory event: its event name, the method name that receiveEvent
 * dispatches on, whether it runs synchronously, and its handler.
 */
package com.nd.module_im.appFactoryComponent.receiveevent;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * IM 组件接收的一个事件: 事件名、处理方法名、是否同步, 与其处理
 */
public interface IReceiveEvent {

    String getEventName();

    String getMethodName();

    boolean isSyn();

    MapScriptable onRecieveEvent(Context context, MapScriptable par);
}
