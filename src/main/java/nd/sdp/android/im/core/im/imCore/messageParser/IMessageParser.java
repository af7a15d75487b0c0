/*
 * Declares the single step that turns a raw message body string into a message object.
 */
package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * 按内容类型由消息体得到消息对象; 消息体在头块设置后解包(SDPMessageImpl.setHeader)
 */
public interface IMessageParser {
    SDPMessageImpl decodeMessage(String content);
}
