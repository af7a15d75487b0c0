/*
 * Getter for group agents, which are still reached through P2P conversations with entity
 * GROUP_AGENT, resolved by BaseConversationGetter.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupAgentConversationGetter extends BaseConversationGetter {
    public GroupAgentConversationGetter() {
        super(EntityGroupType.P2P, MessageEntity.GROUP_AGENT);
    }
}
