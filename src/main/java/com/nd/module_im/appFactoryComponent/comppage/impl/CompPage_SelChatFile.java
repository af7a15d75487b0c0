/*
 * Lets a conference pick a file from a chat. It checks that the URL-decoded conversationId is
 * known to the IM manager, then opens CnfFileActivity in selection mode; otherwise it shows a
 * toast.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.activity.CnfFileActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk._IMManager;

/**
 * 选聊天中的文件: 列出会话 conversationId 中的文件, 所选的交给会议展示(selectChatFile); 没有这个会话时提示
 */
public class CompPage_SelChatFile extends CompPage_Base {
    private static final String PAGE_NAME = "sel_chat_file";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        String conversationId = pageUri.getParamHaveURLDecoder("conversationId");
        // An unknown or missing id shows the conversation-init failure toast, and the file screen
        // is not opened.
        if (_IMManager.instance.getConversation(conversationId) == null) {
            ToastUtils.display(context, R.string.im_chat_conversation_init_id_fail);
        } else {
            CnfFileActivity.startToSelect(context, conversationId);
        }
    }
}
