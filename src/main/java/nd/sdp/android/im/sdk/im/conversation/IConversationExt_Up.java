package nd.sdp.android.im.sdk.im.conversation;

/**
 * A conversation put on top of the list, and when; 0 when it is not on top.
 */
public interface IConversationExt_Up {

    long getUpTime();

    void setUpTime(long upTime);
}
