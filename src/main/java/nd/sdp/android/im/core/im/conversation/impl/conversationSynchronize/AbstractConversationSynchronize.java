package nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize;

import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 与服务端的会话列表同步: 本类会话中不在有效列表里的移除
 */
public abstract class AbstractConversationSynchronize {

    public void syncConversation(List<String> pValidConversationIdList) {
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        for (IConversation conversation : manager.getAllConversations()) {
            if (isValidConversation(conversation) && !pValidConversationIdList.contains(conversation.getConversationId())) {
                manager.removeConversation(conversation.getConversationId());
            }
        }
    }

    protected abstract boolean isValidConversation(IConversation pValidConversation);
}
