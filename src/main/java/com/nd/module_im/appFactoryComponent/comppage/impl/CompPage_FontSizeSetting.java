/*
 * Opens the chat font-size settings screen through ComCfgActivity; URI parameters are ignored, and
 * the for-result and wrapper modes stay no-ops.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 聊天字号
 */
public class CompPage_FontSizeSetting extends CompPage_Base {
    private static final String PAGE_NAME = "font_size_setting";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        ComCfgActivity.start(context);
    }
}
