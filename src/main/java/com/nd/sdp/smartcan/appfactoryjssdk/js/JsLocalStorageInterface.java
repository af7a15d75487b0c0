/*
 * Declares the JS module whose entry name, returned by getEntryName, is the constant
 * sdp.localStorage.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * 本地存储 js 模块
 */
public class JsLocalStorageInterface implements IJsModule {

    public static final String MODULE_NAME = "sdp.localStorage";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
