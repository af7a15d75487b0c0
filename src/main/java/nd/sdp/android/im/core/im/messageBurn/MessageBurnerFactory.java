package nd.sdp.android.im.core.im.messageBurn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已收到的阅后即焚消息, 按会话; 焚毁后移除
 */
public enum MessageBurnerFactory {
    INSTANCE;

    private final Map<String, Long> mBurnTimes = new ConcurrentHashMap<String, Long>();

    /**
     * 会话中 msgTime 及以前的消息已焚毁
     */
    public void burn(String conversationId, long msgTime) {
        mBurnTimes.put(conversationId, msgTime);
    }

    public long getBurnTime(String conversationId) {
        Long time = mBurnTimes.get(conversationId);
        return time == null ? 0 : time;
    }

    public void clearAll() {
        mBurnTimes.clear();
    }
}
