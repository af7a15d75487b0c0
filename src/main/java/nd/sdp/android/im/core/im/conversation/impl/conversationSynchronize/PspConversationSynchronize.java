/*
 * Limits conversation sync to conversations whose chatter entity is a public number. After the
 * base class syncs the given id list, it fires the conversation manager's change-list event.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize;

import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspConversationSynchronize extends AbstractConversationSynchronize {

	@Override
	public void syncConversation(List<String> pValidConversationIdList) {
		// The base sync must finish first, so that listeners of the change-list event see the
		// updated list.
		super.syncConversation(pValidConversationIdList);
		// 完成同步会话列表后触发ChangeList事件。
		ConversationManager manager = IMSDKInstanceHolder.INSTANCE
				.getConversationManager();
		manager.triggerChangeList();
	}

	@Override
	protected boolean isValidConversation(IConversation pValidConversation) {
		return (pValidConversation != null)
				&& (pValidConversation.getChatterEntity() == MessageEntity.PUBLIC_NUMBER);
	}
}
