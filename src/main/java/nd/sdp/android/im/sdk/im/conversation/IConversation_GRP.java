/*
 * Adds to a group conversation the read-receipt lookups for messages the user sent, all delivered
 * through RxJava observables: per-message summaries by a query plus a separate stream, batch
 * lookups, and the read state of each member.
 */
package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * 群会话: 自己所发消息的回执概要(各有几人未读)
 */
public interface IConversation_GRP extends IConversation {
    /**
     * 查一条消息的回执概要, 结果由 getReceiptSummaryObservable 发出
     */
    void queryMessageReceiptSummary(ISDPMessage message);

    /**
     * 查这些消息的回执概要, 查完时结束
     */
    Observable<Void> getConvMsgReceiptSummary(List<ISDPMessage> messages);

    Observable<List<GroupReceiptSummary>> getReceiptSummaryObservable();

    /**
     * 一条自己所发消息的回执成员: 成员 uid -> 是否已读
     */
    Observable<Map<String, Boolean>> getReceiptMembers(long msgId);
}
