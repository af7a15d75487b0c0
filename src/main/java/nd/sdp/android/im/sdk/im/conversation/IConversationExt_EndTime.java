package nd.sdp.android.im.sdk.im.conversation;

/**
 * Until when a conversation stays at the top of the list (the Popup-EndingTime of its latest such
 * message, in server milliseconds); 0 when not, or no longer.
 */
public interface IConversationExt_EndTime {

    long getEndTime();
}
