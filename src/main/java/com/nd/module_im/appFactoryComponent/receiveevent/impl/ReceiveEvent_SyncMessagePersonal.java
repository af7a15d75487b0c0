/*
 * Sends a message to one user's personal conversation. onRecieveEvent resolves the conversation
 * from uid and sends whatever create builds from msg. Subclasses pass their own event and method
 * names to the protected constructor and override create to change the kind of message.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 通话与会议的信令(tel/json)发给一个用户
 * EventName: send_customIMMessage_personal
 * Param: uid 对方, msg 消息内容
 */
public class ReceiveEvent_SyncMessagePersonal extends ReceiveEvent_Base {

    public ReceiveEvent_SyncMessagePersonal() {
        this("send_customIMMessage_personal", "sendCustomIMMessagePersonal");
    }

    protected ReceiveEvent_SyncMessagePersonal(String eventName, String methodName) {
        super(eventName, methodName, false);
    }

    /**
     * By default this builds a tel message. ReceiveEvent_SendBoxMessageFromOtherModule overrides
     * it to send a box message through the same path.
     */
    protected ISDPMessage create(String msg) {
        return MessageFactory.createTelMessage(msg).create();
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String uid = getString(par, "uid");
        String msg = getString(par, "msg");
        IConversation conversation = TextUtils.isEmpty(uid) ? null : MessageEntity.PERSON.getConversation(uid);
        if (conversation == null || TextUtils.isEmpty(msg)) {
            // The log tag is the runtime class name, so a subclass's failures are logged under its
            // own name.
            Logger.w(getClass().getSimpleName(), "no conversation or message " + par);
            return null;
        }
        conversation.sendMessage(create(msg));
        return null;
    }
}
