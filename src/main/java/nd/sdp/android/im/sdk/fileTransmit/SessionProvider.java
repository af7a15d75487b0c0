package nd.sdp.android.im.sdk.fileTransmit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;

/**
 * 各会话上传用的内容服务会话; 群会话由群服务给出后放入
 */
public enum SessionProvider {
    instance;

    private final Map<String, ISession> mSessions = new ConcurrentHashMap<String, ISession>();

    public void putSession(String conversationId, ISession session) {
        mSessions.put(conversationId, session);
    }

    /**
     * 没有时为 null(上传不带会话)
     */
    public ISession getSessionByConversationId(String conversationId, boolean isLocal, ContentType type) {
        return conversationId == null ? null : mSessions.get(conversationId);
    }

    public void clear() {
        mSessions.clear();
    }
}
