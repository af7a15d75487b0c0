/*
 * A callback given a conversation id and its new no-disturb state.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

/**
 * 会话免打扰状态的变化
 */
public interface INoDisturbObserver {
    void onNoDisturbStatusChanged(String conversationID, boolean noDisturb);
}
