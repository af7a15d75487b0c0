/*
 * A single check for a conversation that can only be listened to.
 */
package nd.sdp.android.im.sdk.im.conversation;

/**
 * 只收听的会话(如收听的群): 有效时不能发言
 */
public interface IConversationExt_Listener {
    boolean isValid();
}
