/*
 * Callbacks for the message events of one conversation: sent or changed state, received, deleted
 * (with the conversation id) and recalled.
 */
package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 一个会话中消息的发送(及状态变化)、接收与删除
 */
public interface IConversationObserver {
    void onMessageSend(ISDPMessage message);

    void onMessageReceived(ISDPMessage message);

    void onMessageDeleted(ISDPMessage message, String conversationId);

    void onMessageRecalled(ISDPMessage message);
}
