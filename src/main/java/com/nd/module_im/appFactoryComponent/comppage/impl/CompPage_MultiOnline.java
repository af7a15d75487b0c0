/*
 * Opens the screen that shows the user's devices that are online at the same time, or returns a
 * wrapper naming its activity.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.im.activity.MultiOnlineActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 多端在线页面
 */
public class CompPage_MultiOnline extends CompPage_Base {

    /**
     * 多端在线
     */
    private static final String PAGE_MULTI_ONLINE_SETTING = "queryUserDevices";

    @Override
    public String getPageName() {
        // This mixed-case name is stored in the factory as "queryuserdevices", so requests for it
        // match in any case.
        return PAGE_MULTI_ONLINE_SETTING;
    }

    @Override
    public void goPage(Context context, PageUri pageUrl) {
        MultiOnlineActivity.start(context);
    }



    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(MultiOnlineActivity.class.getName());
    }

}
