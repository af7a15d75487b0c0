/*
 * Group conversation that asks the IM service, through the core operator's JSON requests, how many
 * members have not read the user's own messages and who has read a given one. Summaries are pushed
 * through a BehaviorSubject rather than returned. They are queried again when an own message is
 * sent successfully and when a receipt for this conversation arrives. request wraps one callback
 * request in a cold Observable.
 */
package nd.sdp.android.im.core.im.conversation;

import com.nd.sdp.im.transportlayer.innnerManager.TransportManager;
import com.nd.sdp.im.transportlayer.packet.send.JsonRequestPacket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Actions;
import rx.subjects.BehaviorSubject;

/**
 * 群会话; 自己所发的带 @ 的消息由 IM 服务记下各有几人未读(回执概要), 有成员读了时重新取
 */
public class GroupConversation extends Conversation implements IConversation_GRP {
    /**
     * Holds the latest summary list; new subscribers get it at once, and nothing is emitted before
     * the first response.
     */
    private final BehaviorSubject<List<GroupReceiptSummary>> mSummaries = BehaviorSubject.create();

    public GroupConversation(String conversationId, String chatterUri, EntityGroupType groupType, MessageEntity entity) {
        super(conversationId, chatterUri, groupType, entity);
    }

    @Override
    public void queryMessageReceiptSummary(ISDPMessage message) {
        // Fire and forget: the empty error action keeps a failed request from raising RxJava's
        // missing-onError exception, and results arrive only through mSummaries.
        getConvMsgReceiptSummary(Collections.singletonList(message)).subscribe(Actions.empty(), Actions.<Throwable>toAction1(Actions.empty()));
    }

    /**
     * 向 IM 服务查自己所发消息的回执概要, 结果由 getReceiptSummaryObservable 发出后发出一个 null
     */
    @Override
    public Observable<Void> getConvMsgReceiptSummary(List<ISDPMessage> messages) {
        final JSONArray ids = new JSONArray();
        for (ISDPMessage message : messages) {
            // Only own messages that already have a server id count; unsent ones with id 0 are
            // skipped.
            if (message.isFromSelf() && message.getMsgId() > 0) {
                ids.put(message.getMsgId());
            }
        }
        // Nothing is sent until subscription. The emitted value is always null, while the
        // summaries go to mSummaries on the response thread.
        return request(TransportManager.METHOD_RECEIPT_SUMMARY, "msgids", ids).map(new rx.functions.Func1<JSONObject, Void>() {
            @Override
            public Void call(JSONObject response) {
                List<GroupReceiptSummary> summaries = new ArrayList<>();
                JSONArray items = response.optJSONArray("items");
                // A missing items array gives an empty list. Example: items [{msgid:5, unread:2}]
                // gives one summary with msgId 5 and unreadCount 2.
                for (int i = 0; items != null && i < items.length(); i++) {
                    GroupReceiptSummary summary = new GroupReceiptSummary();
                    summary.msgId = items.optJSONObject(i).optLong("msgid");
                    summary.unreadCount = items.optJSONObject(i).optInt("unread");
                    summaries.add(summary);
                }
                mSummaries.onNext(summaries);
                return null;
            }
        });
    }

    @Override
    public Observable<List<GroupReceiptSummary>> getReceiptSummaryObservable() {
        return mSummaries.asObservable();
    }

    @Override
    public Observable<Map<String, Boolean>> getReceiptMembers(long msgId) {
        return request(TransportManager.METHOD_RECEIPT_MEMBERS, "msgid", msgId).map(new rx.functions.Func1<JSONObject, Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> call(JSONObject response) {
                Map<String, Boolean> members = new LinkedHashMap<>();
                // Unread uids are put first and read ones after, so a uid found in both lists ends
                // as true. Example: {unread:[a], read:[b]} gives {a=false, b=true} in that order.
                for (String key : new String[]{"unread", "read"}) {
                    JSONArray uids = response.optJSONArray(key);
                    for (int i = 0; uids != null && i < uids.length(); i++) {
                        members.put(uids.optString(i), "read".equals(key));
                    }
                }
                return members;
            }
        });
    }

    /**
     * 自己的消息发出后取它的回执概要
     */
    @Override
    public void onMessageChanged(ISDPMessage message) {
        // The base update runs before the summary query.
        super.onMessageChanged(message);
        if (message.getStatus() == MessageStatus.SEND_SUCCESS) {
            queryMessageReceiptSummary(message);
        }
    }

    /**
     * 有成员读了本会话的消息
     */
    public void onReceipt() {
        // Passes every message of the conversation; getConvMsgReceiptSummary keeps only own
        // messages that have an id.
        getConvMsgReceiptSummary(getMessages()).subscribe(Actions.empty(), Actions.<Throwable>toAction1(Actions.empty()));
    }

    private Observable<JSONObject> request(final int method, final String key, final Object value) {
        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(final Subscriber<? super JSONObject> subscriber) {
                JSONObject data = new JSONObject();
                try {
                    // The body is {conv: this id, key: value}; if building it fails, the stream
                    // ends with that error.
                    data.put("conv", getConversationId()).put(key, value);
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                _IMManager.instance.getCoreOperator().request(method, data, new JsonRequestPacket.IResponse() {
                    @Override
                    public void onResponse(JSONObject response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed() {
                        // The error names only the method number, because the failure callback
                        // carries no detail.
                        subscriber.onError(new IOException("IM request " + method + " failed"));
                    }
                });
            }
        });
    }
}
