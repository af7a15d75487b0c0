/*
 * Holds the name, method and sync flag for each event handler, set once in the constructor and
 * never changed. Subclasses supply only onRecieveEvent and read their parameters with getString.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import com.nd.module_im.appFactoryComponent.receiveevent.IReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 事件的名字、方法名与是否同步; 各事件只写其处理
 */
public abstract class ReceiveEvent_Base implements IReceiveEvent {
    private final String mEventName;
    private final String mMethodName;
    private final boolean mIsSyn;

    protected ReceiveEvent_Base(String eventName, String methodName, boolean isSyn) {
        mEventName = eventName;
        mMethodName = methodName;
        mIsSyn = isSyn;
    }

    @Override
    public String getEventName() {
        return mEventName;
    }

    @Override
    public String getMethodName() {
        return mMethodName;
    }

    @Override
    public boolean isSyn() {
        return mIsSyn;
    }

    /**
     * 参数中的值的文字形式; 没有时为 null
     */
    protected static String getString(MapScriptable par, String key) {
        // A null map and a missing key both give null. Other values are turned into strings, so a
        // Long uid 42 becomes "42".
        Object value = par == null ? null : par.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
