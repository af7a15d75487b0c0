/*
 * Getter for one-to-one conversations with a person: group type P2P, entity PERSON, resolved by
 * BaseConversationGetter.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PersonConversationGetter extends BaseConversationGetter {
    public PersonConversationGetter() {
        super(EntityGroupType.P2P, MessageEntity.PERSON);
    }
}
