package nd.sdp.android.im.core.im.imCore.codec.manager;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * 核心层缓存: 会话对象到会话 id
 */
public interface ICacheOperator {
    /**
     * 与 uri(用户或群)的会话 id, 没有缓存时向服务端取得; 取不到时为 null
     */
    String getConversationId(String uri, EntityGroupType type);
}
