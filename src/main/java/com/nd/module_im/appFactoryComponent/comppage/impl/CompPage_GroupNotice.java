/*
 * Opens the notice screen of group gid, converting the undecoded parameter with
 * StringUtils.getLong; the URI must carry parameters because getParam() is used directly.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.group.activity.GroupNoticeActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.core.utils.StringUtils;

/**
 * 群公告: gid; 群主与管理员可改
 */
public class CompPage_GroupNotice extends CompPage_Base {
    private static final String PAGE_NAME = "group_notice";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        GroupNoticeActivity.start(context, StringUtils.getLong(pageUri.getParam().get("gid")));
    }
}
