/*
 * Declares the JS module whose entry name, returned by getEntryName, is the constant sdp.restDao.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * RestDao js 模块
 */
public class JsRestDaoInterface implements IJsModule {

    public static final String MODULE_NAME = "sdp.restDao";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
