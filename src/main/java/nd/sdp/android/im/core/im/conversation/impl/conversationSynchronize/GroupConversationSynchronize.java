/*
 * Keeps only group conversations in the sync flow run by the base class: a conversation passes
 * when its entity group type value equals the group type, and null fails.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class GroupConversationSynchronize extends AbstractConversationSynchronize {

	@Override
	protected boolean isValidConversation(IConversation pValidConversation) {
		boolean rValidConversation = false;
		if ((pValidConversation != null)
				&& (pValidConversation.getEntityGroupTypeValue() == EntityGroupType.GROUP
						.getValue())) {
			rValidConversation = true;
		}
		return rValidConversation;
	}

}
