/*
 * Opens CnfFileActivity for one conversation's files, passing the URL-decoded conversationId and
 * gid from the page URI. Only goPage is supported; the other modes keep the base no-ops.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.chatfilelist.activity.CnfFileActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 会议文件: 选会话(conversationId, 群 gid)中的文件交给会议共享
 */
public class CompPage_CnfFile extends CompPage_Base {
    private static final String PAGE_NAME = "cnf_file";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        CnfFileActivity.start(context, pageUri.getParamHaveURLDecoder("conversationId"), pageUri.getParamHaveURLDecoder("gid"));
    }
}
