/*
 * Getter for one-to-one conversations with application agents: group type P2P, entity APP_AGENT,
 * resolved by BaseConversationGetter.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class DefaultAgentConversationGetter extends BaseConversationGetter {
    public DefaultAgentConversationGetter() {
        super(EntityGroupType.P2P, MessageEntity.APP_AGENT);
    }
}
