/*
 * Registers an arbitrary object as a JavaScript module under a name supplied by the caller. It
 * keeps the name and the object together so the caller can reach the wrapped object.
 */
package com.nd.smartcan.appfactory.script.common;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * 以指定的 module 名注册一个 js 对象; 调用时直接使用被包装的对象
 */
public class AdapterJsModule implements IJsModule {
    private final String mEntryName;
    private final Object mWantRegisterModule;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public AdapterJsModule(String entryName, Object wantRegisterModule) {
        mEntryName = entryName;
        mWantRegisterModule = wantRegisterModule;
    }

    @Override
    public String getEntryName() {
        return mEntryName;
    }

    public Object getWantRegisterModule() {
        return mWantRegisterModule;
    }
}
