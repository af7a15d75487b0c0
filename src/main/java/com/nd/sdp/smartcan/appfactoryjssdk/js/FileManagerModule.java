/*
 * Declares the JS module whose entry name, returned by getEntryName, is the constant
 * sdp.fileManager.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * 文件管理 js 模块
 */
public class FileManagerModule implements IJsModule {

    public static final String MODULE_NAME = "sdp.fileManager";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
