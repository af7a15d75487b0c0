/*
 * Pairs a group message id with how many members have not read it.
 */
package nd.sdp.android.im.sdk.im.conversation;

/**
 * 群消息的回执概要: 还有几人未读
 */
public class GroupReceiptSummary {
    public long msgId;
    public int unreadCount;
}
