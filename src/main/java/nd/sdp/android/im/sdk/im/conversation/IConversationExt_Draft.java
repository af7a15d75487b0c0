package nd.sdp.android.im.sdk.im.conversation;

/**
 * The text left unsent in a conversation, and when it was left (a message time: seconds in the
 * upper 32 bits).
 */
public interface IConversationExt_Draft {

    String getDraft();

    long getDraftTime();

    /** Keeps the draft; true when it differs from the one kept before. */
    boolean addDraft(String draft);
}
