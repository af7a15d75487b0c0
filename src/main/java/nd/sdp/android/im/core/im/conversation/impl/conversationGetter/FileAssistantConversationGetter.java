/*
 * Getter for the file assistant conversation: group type P2P, entity FILE_ASSISTANT, resolved by
 * BaseConversationGetter.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FileAssistantConversationGetter extends BaseConversationGetter {
    public FileAssistantConversationGetter() {
        super(EntityGroupType.P2P, MessageEntity.FILE_ASSISTANT);
    }
}
