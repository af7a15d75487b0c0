/*
 * Lazily creates the current user's ConversationManager. Both methods are synchronized, so two
 * racing first calls build only one manager, and a call after clear builds a new one.
 */
package nd.sdp.android.im.core;

import nd.sdp.android.im.core.im.conversation.ConversationManager;

/**
 * 当前用户的会话管理; clear 后下次用到时重新建立
 */
public enum IMSDKInstanceHolder {
    INSTANCE;

    private ConversationManager mConversationManager;

    public synchronized ConversationManager getConversationManager() {
        if (mConversationManager == null) {
            mConversationManager = new ConversationManager();
        }
        return mConversationManager;
    }

    public synchronized void clear() {
        mConversationManager = null;
    }
}
