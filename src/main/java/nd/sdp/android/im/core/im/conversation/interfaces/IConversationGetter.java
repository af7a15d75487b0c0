/*
 * Contract for looking up, or creating, a conversation from a target id.
 */
package nd.sdp.android.im.core.im.conversation.interfaces;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 按会话对象得到(必要时建立)会话
 */
public interface IConversationGetter {
    IConversation getConversation(String targetId);
}
