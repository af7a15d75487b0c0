/*
 * Getter for one-to-one conversations with friend agents: group type P2P, entity FRIEND_AGENT,
 * resolved by BaseConversationGetter.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FriendAgentConversationGetter extends BaseConversationGetter {
    public FriendAgentConversationGetter() {
        super(EntityGroupType.P2P, MessageEntity.FRIEND_AGENT);
    }
}
