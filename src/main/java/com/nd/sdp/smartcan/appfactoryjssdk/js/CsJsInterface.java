/*
 * Registers the content-service JS module under the entry name sdp.cs, which getEntryName returns.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * 内容服务(CS) js 模块
 */
public class CsJsInterface implements IJsModule {

    public static final String MODULE_NAME = "sdp.cs";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
