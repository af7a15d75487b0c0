/*
 * Adds to a one-to-one conversation the server's conversation id, plus RxJava streams of the
 * peer's read receipts and online status.
 */
package nd.sdp.android.im.sdk.im.conversation;

import com.nd.sdp.core.aidl.IMOnlineInfo;

import rx.Observable;

/**
 * 单聊会话: 服务端会话 id、对方的已读回执与在线状态
 */
public interface IConversation_P2P extends IConversation {
    String getServerConversationId();

    /**
     * 对方的已读回执, 先发出当前的, 再发出每次更新
     */
    Observable<IConversationExt_Receipt> getReceiptObservable();

    Observable<IMOnlineInfo> getQueryOnlineStatusObservable();
}
