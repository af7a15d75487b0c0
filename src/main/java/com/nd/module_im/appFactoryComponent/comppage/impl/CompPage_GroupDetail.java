/*
 * Shows the detail screen of group gid. goPage reuses getPage and starts the intent it built, so
 * both modes open the same screen.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import nd.sdp.android.im.core.utils.StringUtils;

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
        ActivityUtil.startActivity(context, getPage(context, pageUri).getIntent());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = new PageWrapper(GroupDetailActivity.class.getName());
        // URI parameters must be present because getParam() is dereferenced directly; gid is not
        // URL-decoded before StringUtils.getLong.
        page.setIntent(GroupDetailActivity.getIntent(context, StringUtils.getLong(pageUri.getParam().get("gid"))));
        return page;
    }
}
