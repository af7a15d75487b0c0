/*
 * Looks up a conversation by id and, only for a P2P conversation, pairs the current user's uri
 * with the conversation's chatter uri.
 */
package nd.sdp.android.im.core.p2PEntityGroup;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 单聊会话 id 对应的成员: 从已知的会话得出(当前用户与对方), 不知道或不是单聊时为 null
 */
public final class P2PEntityGroupCom {
    private P2PEntityGroupCom() {
    }

    public static P2PEntityGroup getP2PEntityGroupByConversation(String conversationId) {
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
        // Unknown ids and conversations of any other entity group type return null, so callers
        // must check for null.
        if (conversation == null || conversation.getEntityGroupTypeValue() != EntityGroupType.P2P.getValue()) {
            return null;
        }
        return new P2PEntityGroup(IMSDKGlobalVariable.getCurrentUri(), conversation.getChatterURI());
    }
}
