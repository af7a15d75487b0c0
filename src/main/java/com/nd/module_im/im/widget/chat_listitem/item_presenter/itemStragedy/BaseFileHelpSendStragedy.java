/*
 * Strategy for files the user sent: tapping the failure icon resends the stored message through
 * its conversation, or shows a connection toast when offline.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 自己发出的文件: 发送失败时点失败图标重发(文件未传完时先上传)
 */
public class BaseFileHelpSendStragedy implements IBaseFileHelperStragedy {
    private final Context mContext;
    private ISDPMessage mMessage;

    public BaseFileHelpSendStragedy(Context context) {
        mContext = context;
    }

    @Override
    public void setMessage(ISDPMessage message) {
        // Must be called before failedIconClick, which reads this message's conversation id.
        mMessage = message;
    }

    @Override
    public void failedIconClick() {
        // Checked first, so an offline tap gives the user a toast instead of a send attempt.
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            ToastUtils.display(mContext, R.string.im_chat_connect_failuer_toast);
            return;
        }
        IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
        // If no conversation is found, nothing is sent.
        if (conversation != null) {
            conversation.sendMessage(mMessage);
        }
    }
}
