/*
 * Enum singleton that finds the content-service session used to upload files into a conversation,
 * keeping fetched sessions in a concurrent map keyed by conversation id.
 * getSessionByConversationId reads that cache only when asked for a local answer; otherwise it
 * fetches over HTTP, parses the reply by conversation kind and stores it. clear empties the cache
 * so every later lookup fetches again.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.model.GroupSession;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 各会话上传用的内容服务会话: 先用缓存的, 没有或不用本地的(isLocal 为 false)时向 IM 核心服务要
 * (GET {ENTITY_GROUP_URL}/conversations/{会话 id}/session); 群会话的各类文件各有目录
 */
public enum SessionProvider {
    instance;

    private final Map<String, ISession> mSessions = new ConcurrentHashMap<String, ISession>();

    /**
     * 取不到时为 null(上传不带会话)
     */
    public ISession getSessionByConversationId(String conversationId, boolean isLocal, ContentType type) {
        if (conversationId == null) {
            return null;
        }
        // With isLocal false the cache is skipped entirely, so a failed fetch returns null even
        // when an older session is cached.
        ISession session = isLocal ? mSessions.get(conversationId) : null;
        if (session == null) {
            IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
            // A conversation the manager does not know is treated as one-to-one, so its reply is
            // parsed as ConversationSession.
            boolean group = conversation != null && conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
            try {
                String json = new ClientResource(GroupFactory.getBaseUrlEntityGroup() + "/conversations/" + conversationId + "/session").get();
                session = group ? ClientResourceUtils.stringToObj(json, GroupSession.class)
                        : ClientResourceUtils.stringToObj(json, ConversationSession.class);
                // Cached even when isLocal was false, so a later local lookup reuses it;
                // concurrent misses may each fetch, and the later put wins.
                mSessions.put(conversationId, session);
            } catch (Exception e) {
                // Network or parse errors are only logged; the caller then gets null.
                Logger.w("SessionProvider", "session of " + conversationId + " " + e);
            }
        }
        return session;
    }

    public void clear() {
        mSessions.clear();
    }
}
