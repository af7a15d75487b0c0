/*
 * Deletes a long-pressed chat message from its conversation, then clears state tied to it. onClick
 * finds the conversation by the message's conversation id and removes the message. If the message
 * is audio that is playing right now, it stops the player. For a file message in a group, it also
 * removes the matching upload record from the chat-file store. Any exception is caught and only
 * logged, so the steps after a failing one are skipped and the caller never sees the error.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.common.widget.recorder.library.player.AudioRecordPlayer;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.ChatFileSdk;
import com.nd.module_im.chatfilelist.bean.UploadDentry;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MenuItemDelete implements IChatListLongClickMenu {
    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_delete);
    }

    @Override
    public void onClick(Context mContext, ISDPMessage message) {
        try {
            EventAspect.triggerEvent("IM_talk_news", "删除");
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            conversation.deleteMessage(message);
            if (message instanceof IAudioMessage) {
                String path = ((IAudioMessage) message).getAudioFile().getPath();
                // Playback is matched on the pair of local message id and audio file path, so
                // playback stops only when it is this message's own audio.
                if (MultiAudioPlayerHelper.isPlaying(new AudioPlayInfo(message.getLocalMsgID(), path))) {
                    AudioRecordPlayer.stop();
                }
            }
            if (message instanceof IFileMessage && MessageUtils.isGroupMessage(message)) {
                String msgId = message.getLocalMsgID();
                // without a local message id there is no upload record to look up
                if (!TextUtils.isEmpty(msgId)) {
                    // Upload records are looked up by local message id, and a null result means
                    // there is nothing to delete.
                    UploadDentry dentry = ChatFileSdk.getInstance().getUpload(2)
                            .getDbOperator().dbGetUploadDentryByMsgId(msgId);
                    if (dentry != null) {
                        ChatFileSdk.getInstance().getUpload(2).getDbOperator().dbDelete(dentry);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("MenuItemDelete", " delete error " + e.toString());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any non-null MenuItemDelete counts as equal, which matches hashCode using only the class
        // name, so a set or list lookup treats every instance as the same menu entry.
        return (o != null && o instanceof MenuItemDelete) || super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
