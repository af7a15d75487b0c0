/*
 * Builds an EntityGroup from a conversation that the current ConversationManager already holds.
 * The chatter uri is used as the group id, and an unknown conversation id yields null.
 */
package nd.sdp.android.im.core.entityGroup;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 会话 id 对应的对象: 从已知的会话得出, 不知道时为 null
 */
public final class EntityGroupCom {
    private EntityGroupCom() {
    }

    public static EntityGroup getEntityGroup(String conversationId) {
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
        return conversation == null ? null : new EntityGroup(conversation.getEntityGroupTypeValue(), conversation.getChatterURI());
    }
}
