/*
 * Process-wide singleton that shows a progress dialog while one message recall is pending. The
 * dialog closes when finishRecall reports that same message. Only the latest recall is tracked: a
 * new recallMessage replaces the tracked message and dialog, and finishRecall for any other
 * message changes nothing.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.ProgressDialog;
import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 撤回消息: 撤回时显示进度, 撤回结果到达(finishRecall)时收起
 */
public enum MessageRecallProcessor {
    INSTANCE;

    private ProgressDialog mDialog;
    private ISDPMessage mRecalling;

    public void recallMessage(Context context, ISDPMessage message) {
        IConversation conversation = ConversationUtils.getConversationFromCache(message.getConversationId());
        // The conversation must be in the cache; otherwise the failure toast shows and no dialog
        // opens.
        if (conversation == null) {
            ToastUtils.display(context, R.string.im_chat_recall_failed);
            return;
        }
        mRecalling = message;
        mDialog = ProgressDialog.show(context, null, context.getString(R.string.im_chat_recalling));
        conversation.recallMessage(message);
    }

    public void finishRecall(Context context, ISDPMessage message) {
        // Matched by equals, so the message passed back must compare equal to the one being
        // recalled.
        if (mRecalling != null && mRecalling.equals(message)) {
            mRecalling = null;
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }
}
