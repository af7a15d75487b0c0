/*
 * One callback for every received message, in any conversation.
 */
package nd.sdp.android.im.sdk.im.observer;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 所有会话的消息
 */
public interface IIMObserver {
    void onMessageReceived(ISDPMessage message);
}
