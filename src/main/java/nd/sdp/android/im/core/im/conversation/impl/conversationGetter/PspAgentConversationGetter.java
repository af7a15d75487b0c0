/*
 * Getter for one-to-one conversations with PSP agents: group type P2P, entity PSP_AGENT, resolved
 * by BaseConversationGetter.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspAgentConversationGetter extends BaseConversationGetter {
    public PspAgentConversationGetter() {
        super(EntityGroupType.P2P, MessageEntity.PSP_AGENT);
    }
}
