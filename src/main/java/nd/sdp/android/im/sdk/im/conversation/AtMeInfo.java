/*
 * Records one message that mentions the current user, identified by its message id and its sender.
 */
package nd.sdp.android.im.sdk.im.conversation;

import java.io.Serializable;

/**
 * 一条 @我 的消息: 消息 id 与发送者; 两者相同即为同一条
 */
public class AtMeInfo implements Serializable {
    private long mMessageId;
    private String mSenderUid;

    public long getMessageId() {
        return mMessageId;
    }

    public void setMessageId(long messageId) {
        mMessageId = messageId;
    }

    public String getSenderUid() {
        return mSenderUid;
    }

    public void setSenderUid(String senderUid) {
        mSenderUid = senderUid;
    }

    @Override
    public boolean equals(Object o) {
        // Null senders match only each other, so two entries with the same id are different when
        // just one of them has a null sender.
        return o instanceof AtMeInfo && ((AtMeInfo) o).mMessageId == mMessageId
                && (mSenderUid == null ? ((AtMeInfo) o).mSenderUid == null : mSenderUid.equals(((AtMeInfo) o).mSenderUid));
    }

    @Override
    public int hashCode() {
        // Casting the id to int keeps entries that are equal, which share an id, in the same hash
        // bucket; the sender is left out of the hash.
        return (int) mMessageId;
    }
}
