package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 其他模块的盒子消息(box/xml, 如通话记录)发给一个用户
 * EventName: send_box_message
 * Param: uid 对方, msg 盒子消息内容
 */
public class ReceiveEvent_SendBoxMessageFromOtherModule extends ReceiveEvent_Base {

    public ReceiveEvent_SendBoxMessageFromOtherModule() {
        super("send_box_message", "sendBoxMessage", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String uid = getString(par, "uid");
        String msg = getString(par, "msg");
        IConversation conversation = TextUtils.isEmpty(uid) ? null : MessageEntity.PERSON.getConversation(uid);
        if (conversation == null || TextUtils.isEmpty(msg)) {
            Logger.w("ReceiveEvent_SendBoxMessage", "no conversation or message " + par);
            return null;
        }
        conversation.sendMessage(MessageFactory.createBoxMessage(msg).create());
        return null;
    }
}
