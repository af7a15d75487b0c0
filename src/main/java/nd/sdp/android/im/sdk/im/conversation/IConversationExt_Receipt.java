package nd.sdp.android.im.sdk.im.conversation;

/**
 * 单聊的已读回执: 对方读到的最后一条消息 id 与读的时间, 都为 0 时对方还未读
 */
public interface IConversationExt_Receipt {
    long getMsgId();

    long getReadTime();
}
