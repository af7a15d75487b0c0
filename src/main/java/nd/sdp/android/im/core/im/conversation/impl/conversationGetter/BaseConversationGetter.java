/*
 * Base for getters that fix a group type and message entity and pass a target id to
 * ConversationManager.createNewConversation, which reuses a conversation with that chatter uri or
 * creates one.
 */
package nd.sdp.android.im.core.im.conversation.impl.conversationGetter;

import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 与 targetId 的会话, 本地没有时建立(会话 id 由服务端给出)
 */
abstract class BaseConversationGetter implements IConversationGetter {
    private final EntityGroupType mGroupType;
    private final MessageEntity mEntity;

    BaseConversationGetter(EntityGroupType groupType, MessageEntity entity) {
        mGroupType = groupType;
        mEntity = entity;
    }

    @Override
    public IConversation getConversation(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return null;
        }
        // A null conversation id makes the manager fetch the id through the core cache, which may
        // block; if no id comes back, the result is null.
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(targetId, null, mGroupType, mEntity);
    }
}
