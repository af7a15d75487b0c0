/*
 * Opens the cloud contacts screen, or returns a wrapper naming its activity.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.friend.activity.CloudContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 联系人页面
 */
public class CompPage_CloudContact extends CompPage_Base {

    /**
     * 云联系人
     */
    private static final String PAGE_CLOUD_CONTACT = "cloud_contact";

    @Override
    public String getPageName() {
        return PAGE_CLOUD_CONTACT;
    }


    @Override
    public void goPage(Context context, PageUri pageUrl) {
        Intent intent = new Intent(context, CloudContactActivity.class);
        // A context that equals its application context is not an activity. Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        if (context == context.getApplicationContext()) {
            // 以Server方式启动，需设置FLAG
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(CloudContactActivity.class.getName());
    }


}
