/*
 * Declares the JS module whose entry name, returned by getEntryName, is the constant
 * sdp.photoPicker.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * 图片选择 js 模块
 */
public class PhotoPickerModule implements IJsModule {

    public static final String MODULE_NAME = "sdp.photoPicker";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
