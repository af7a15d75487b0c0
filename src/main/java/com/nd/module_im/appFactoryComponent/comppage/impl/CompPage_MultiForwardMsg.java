/*
 * Opens the item list of a merged-forward message after finding it by scanning the conversation's
 * messages. A not-found toast is shown when either the conversation or the message is missing.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 看打包转发的消息: 会话 conversationId 中 id 为 msgId 的合并转发消息, 逐条列出(与聊天中点开它一样); 没有这条消息时提示
 */
public class CompPage_MultiForwardMsg extends CompPage_Base {
    private static final String PAGE_NAME = "multi_forward_msg";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        IConversation conversation = _IMManager.instance.getConversation(pageUri.getParamHaveURLDecoder("conversationId"));
        String msgId = pageUri.getParamHaveURLDecoder("msgId");
        if (conversation != null) {
            for (ISDPMessage message : conversation.getMessages()) {
                // Only IAssociateMessage instances can match, compared by the string form of their
                // id, so msgId=123 matches a message whose getMsgId() is 123. The first match
                // wins.
                if (message instanceof IAssociateMessage && String.valueOf(message.getMsgId()).equals(msgId)) {
                    MultiForwardMsgActivity.start(context, ((IAssociateMessage) message).getTitle(), (IAssociateMessage) message, false);
                    return;
                }
            }
        }
        // Reached both for an unknown conversation and when no message in getMessages() matches.
        ToastUtils.display(context, R.string.im_chat_message_not_found);
    }
}
