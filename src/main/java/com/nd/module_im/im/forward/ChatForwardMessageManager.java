/*
 * Turns another module's key-value map into a JSONObject and delegates to
 * ChatForwardMessageFactory, returning null wherever that factory does.
 */
package com.nd.module_im.im.forward;

import org.json.JSONObject;

import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 其他模块以键值给的一条消息(content_type 与 content)建成 IM 消息
 */
public enum ChatForwardMessageManager {
    INSTANCE;

    @SuppressWarnings("unchecked")
    public ISDPMessage createMessageByForward(Map map) {
        return ChatForwardMessageFactory.INSTANCE.create(new JSONObject(map));
    }
}
