package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.android.im.core.utils.StringUtils;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 群详情: gid
 */
public class CompPage_GroupDetail extends CompPage_Base {
    private static final String PAGE_NAME = "group_detail";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = getPage(context, pageUri).getIntent();
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = new PageWrapper(GroupDetailActivity.class.getName());
        page.setIntent(GroupDetailActivity.getIntent(context, StringUtils.getLong(pageUri.getParam().get("gid"))));
        return page;
    }
}
