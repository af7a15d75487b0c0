/*
 * Getter for public-number conversations: group type P2P and entity PUBLIC_NUMBER, so a
 * P2PConversation is created.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspConversationGetter extends BaseConversationGetter {
    public PspConversationGetter() {
        super(EntityGroupType.P2P, MessageEntity.PUBLIC_NUMBER);
    }
}
