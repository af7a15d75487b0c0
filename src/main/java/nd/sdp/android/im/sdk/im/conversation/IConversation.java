package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

/**
 * 会话
 */
public interface IConversation {
    String getConversationId();

    /**
     * 会话对象的 uri: 单聊为对方 uid, 群为群 id
     */
    String getChatterURI();

    int getEntityGroupTypeValue();

    MessageEntity getChatterEntity();

    void sendMessage(ISDPMessage message);

    ISDPMessage getLatestMessage();

    /**
     * 按时间先后的消息
     */
    List<ISDPMessage> getMessages();

    int getUnreadMessageAmount();

    void setAllMessagesRead();

    void deleteMessage(ISDPMessage message);

    void addConversationObserver(IConversationObserver observer);

    void removeConversationObserver(IConversationObserver observer);

    /**
     * The conversation's extension of the given kind (IConversationExt_Draft, _Up, _EndTime), or
     * null when it has none of that kind.
     */
    <T> T getExtraInfo(Class<T> extClass);

    /**
     * The time of the latest message as a message time: seconds in the upper 32 bits; 0 with none.
     */
    long getLastMsgTime();

    /**
     * Keeps a changed extension of the conversation (one got from getExtraInfo) and tells the
     * conversation list.
     */
    void saveOrUpdateExtraInfo(Object extraInfo);

    /**
     * 早于 lastMessage(为 null 时从最新起)的至多 count 条(0 为全部)消息, 新的在前
     */
    List<ISDPMessage> getEarlierMessages(ISDPMessage lastMessage, int count);

    /**
     * 撤回自己发出的消息: 服务端收下撤回后, 双方的这条消息标为已撤回
     */
    void recallMessage(ISDPMessage message);

    /**
     * Keeps a message whose state or extras changed (adds it when the conversation lacks it).
     */
    void saveOrUpdateMessage(ISDPMessage message);
}
