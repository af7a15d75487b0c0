/*
 * Declares the JS module whose entry name, returned by getEntryName, is the constant
 * sdp.MACContent.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * MAC 内容 js 模块
 */
public class MACContentJsInterface implements IJsModule {

    public static final String MODULE_NAME = "sdp.MACContent";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
