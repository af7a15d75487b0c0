/*
 * Reuses the personal-message handler's conversation lookup and send path, overriding only message
 * creation so the uid receives a box message instead of a tel message.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * 其他模块的盒子消息(box/xml, 如通话记录)发给一个用户
 * EventName: send_box_message
 * Param: uid 对方, msg 盒子消息内容
 */
public class ReceiveEvent_SendBoxMessageFromOtherModule extends ReceiveEvent_SyncMessagePersonal {

    public ReceiveEvent_SendBoxMessageFromOtherModule() {
        super("send_box_message", "sendBoxMessage");
    }

    @Override
    protected ISDPMessage create(String msg) {
        return MessageFactory.createBoxMessage(msg).create();
    }
}
