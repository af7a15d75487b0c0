/*
 * Maps the "setting" page name to ComCfgActivity, both when asked for a page wrapper and when
 * asked to open the page directly.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 设置
 */
public class CompPage_Setting extends CompPage_Base {

    private static final String PAGE_SETTING = "setting";

    @Override
    public String getPageName() {
        return PAGE_SETTING;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = new Intent(context, ComCfgActivity.class);
        // An application context has no activity task, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; an activity context skips the flag.
        if(context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        }
        context.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return new PageWrapper(ComCfgActivity.class.getName());
    }
}
