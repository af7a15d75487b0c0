/*
 * Declares the JS module whose entry name, returned by getEntryName, is the constant sdp.maf.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * maf js 模块
 */
public class MafJsInterfaceImp implements IJsModule {

    public static final String MODULE_NAME = "sdp.maf";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
