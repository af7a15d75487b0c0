/*
 * Declares the JS module whose entry name, returned by getEntryName, is the constant sdp.sys.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * 系统 js 模块
 */
public class SysModule implements IJsModule {

    public static final String MODULE_NAME = "sdp.sys";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
