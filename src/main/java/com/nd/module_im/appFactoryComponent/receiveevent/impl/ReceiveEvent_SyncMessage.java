/*
 * Sends a sync message built from msg to a group conversation, found by conversationId or, failing
 * that, by group id.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 会议组件的同步消息(docsync/json)发到群会话
 * EventName: send_customIMMessage
 * Param: conversationId 群会话 id, gid 群 id(会话未知时用), msg 消息内容
 */
public class ReceiveEvent_SyncMessage extends ReceiveEvent_Base {

    public ReceiveEvent_SyncMessage() {
        super("send_customIMMessage", "sendCustomIMMessage", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String msg = getString(par, "msg");
        IConversation conversation = _IMManager.instance.getConversation(getString(par, "conversationId"));
        String gid = getString(par, "gid");
        // gid is only a fallback when no conversation matches conversationId, so a valid
        // conversationId wins even if gid names another group.
        if (conversation == null && !TextUtils.isEmpty(gid)) {
            conversation = MessageEntity.GROUP.getConversation(gid);
        }
        // Both a conversation and a non-empty msg are needed. Otherwise the parameters are logged
        // and nothing is sent.
        if (conversation == null || TextUtils.isEmpty(msg)) {
            Logger.w("ReceiveEvent_SyncMessage", "no conversation or message " + par);
            return null;
        }
        conversation.sendMessage(MessageFactory.createSyncMessage(msg).create());
        return null;
    }
}
