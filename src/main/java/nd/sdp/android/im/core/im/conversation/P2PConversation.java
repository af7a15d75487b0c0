/*
 * One-to-one conversation whose read receipt is a single live view over two volatile fields.
 * onReceipt moves the receipt forward and re-emits the same view, and getExtraInfo hands that view
 * out for IConversationExt_Receipt.
 */
package nd.sdp.android.im.core.im.conversation;

import com.nd.sdp.core.aidl.IMOnlineInfo;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * 单聊会话; 对方的已读回执由 IM 服务转来(还未读时为 0); 这里的 IM 服务不给在线状态, 在线状态不发出
 */
public class P2PConversation extends Conversation implements IConversation_P2P {
    private volatile long mReadMsgId;
    private volatile long mReadTime;
    private final IConversationExt_Receipt mReceipt = new IConversationExt_Receipt() {
        @Override
        public long getMsgId() {
            return mReadMsgId;
        }

        @Override
        public long getReadTime() {
            return mReadTime;
        }
    };
    /**
     * Seeded with the view, so subscribers see 0 values before any receipt arrives.
     */
    private final BehaviorSubject<IConversationExt_Receipt> mReceipts = BehaviorSubject.create(mReceipt);

    public P2PConversation(String conversationId, String chatterUri, MessageEntity entity) {
        super(conversationId, chatterUri, EntityGroupType.P2P, entity);
    }

    @Override
    public String getServerConversationId() {
        // Returns the same id as the local conversation id.
        return getConversationId();
    }

    @Override
    public Observable<IConversationExt_Receipt> getReceiptObservable() {
        return mReceipts.asObservable();
    }

    /**
     * 对方已读到 msgId(读的时间 readTime)
     */
    public void onReceipt(long msgId, long readTime) {
        // The receipt only moves forward, and a duplicate or older receipt is ignored. Example:
        // receipts for 10 then 8 leave mReadMsgId at 10 after a single emission.
        if (msgId > mReadMsgId) {
            mReadMsgId = msgId;
            mReadTime = readTime;
            mReceipts.onNext(mReceipt);
        }
    }

    @Override
    public Observable<IMOnlineInfo> getQueryOnlineStatusObservable() {
        // Completes at once without emitting anything.
        return Observable.empty();
    }

    @Override
    public <T> T getExtraInfo(Class<T> extClass) {
        return extClass == IConversationExt_Receipt.class ? extClass.cast(mReceipt) : super.getExtraInfo(extClass);
    }
}
