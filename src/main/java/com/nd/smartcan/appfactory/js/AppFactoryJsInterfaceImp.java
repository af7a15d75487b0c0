/*
 * Registers a JavaScript module under the fixed entry name "sdp.appfactory".
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * AppFactory js 模块
 */
public class AppFactoryJsInterfaceImp implements IJsModule {

    public static final String MODULE_NAME = "sdp.appfactory";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
