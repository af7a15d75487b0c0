package nd.sdp.android.im.core.im.conversation;

import com.nd.sdp.core.aidl.IMOnlineInfo;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import rx.Observable;

/**
 * 单聊会话; 这里的 IM 服务不给已读回执与在线状态, 回执为还未读(0), 在线状态不发出
 */
public class P2PConversation extends Conversation implements IConversation_P2P {
    private final IConversationExt_Receipt mReceipt = new IConversationExt_Receipt() {
        @Override
        public long getMsgId() {
            return 0;
        }

        @Override
        public long getReadTime() {
            return 0;
        }
    };

    public P2PConversation(String conversationId, String chatterUri, MessageEntity entity) {
        super(conversationId, chatterUri, EntityGroupType.P2P, entity);
    }

    @Override
    public String getServerConversationId() {
        return getConversationId();
    }

    @Override
    public Observable<IConversationExt_Receipt> getReceiptObservable() {
        return Observable.just(mReceipt);
    }

    @Override
    public Observable<IMOnlineInfo> getQueryOnlineStatusObservable() {
        return Observable.empty();
    }

    @Override
    public <T> T getExtraInfo(Class<T> extClass) {
        return extClass == IConversationExt_Receipt.class ? extClass.cast(mReceipt) : super.getExtraInfo(extClass);
    }
}
