/*
 * Removes stale conversations of one kind once a server list has been fetched. Subclasses choose
 * the kind through isValidConversation, and the snapshot taken at construction spares
 * conversations created afterwards.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize;

import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 与服务端的会话列表同步: 本类会话中不在有效列表里的移除
 */
public abstract class AbstractConversationSynchronize {
    /** 建本对象(取有效列表之前)时已有的会话: 只移除其中的; 取列表期间新建的(如登录后即建的群)不在列表里, 留下 */
    private final List<IConversation> mConversationsBefore =
            IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllConversations();

    public void syncConversation(List<String> pValidConversationIdList) {
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        // Iterates a copy, so removing inside the loop is fine. A conversation is removed only if
        // it is of this kind, predates this object and its id is absent from the list.
        for (IConversation conversation : manager.getAllConversations()) {
            if (isValidConversation(conversation) && mConversationsBefore.contains(conversation)
                    && !pValidConversationIdList.contains(conversation.getConversationId())) {
                manager.removeConversation(conversation.getConversationId());
            }
        }
    }

    protected abstract boolean isValidConversation(IConversation pValidConversation);
}
