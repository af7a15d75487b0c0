/*
 * Getter for group conversations: group type GROUP and entity GROUP, so the manager creates a
 * GroupConversation.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupConversationGetter extends BaseConversationGetter {
    public GroupConversationGetter() {
        super(EntityGroupType.GROUP, MessageEntity.GROUP);
    }
}
