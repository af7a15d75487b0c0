/*
 * Marks every message in one conversation read, looking the conversation up by id through the IM
 * manager.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 一个会话的消息设为已读
 * EventName: im_event_reset_unread_count
 * Param: conversationId
 */
public class ReceiveEvent_ResetUnReadCount extends ReceiveEvent_Base {

    public ReceiveEvent_ResetUnReadCount() {
        super("im_event_reset_unread_count", "resetUnReadCount", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        IConversation conversation = _IMManager.instance.getConversation(getString(par, "conversationId"));
        // A missing or unknown conversationId finds no conversation, and the event then does
        // nothing.
        if (conversation != null) {
            conversation.setAllMessagesRead();
        }
        return null;
    }
}
