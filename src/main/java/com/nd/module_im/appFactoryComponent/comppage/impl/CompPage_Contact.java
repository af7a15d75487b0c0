/*
 * Opens the IM contact list screen, or returns a wrapper naming its activity.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.common.activity.ContactActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 联系人页面
 */
public class CompPage_Contact extends CompPage_Base {

    /**
     * IM联系人列表为Contact
     */
    private static final String PAGE_CONTACT = "contact";

    @Override
    public String getPageName() {
        return PAGE_CONTACT;
    }


    @Override
    public void goPage(Context context, PageUri pageUrl) {
        Intent intent = new Intent(context, ContactActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when the activity is started from the application
        // context instead of an activity.
        if (context == context.getApplicationContext()) {
            // 以Server方式启动，需设置FLAG
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(ContactActivity.class.getName());
    }


}
