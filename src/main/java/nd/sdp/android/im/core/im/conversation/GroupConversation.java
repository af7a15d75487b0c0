package nd.sdp.android.im.core.im.conversation;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * 群会话; 这里的 IM 服务不给群消息回执, 回执概要为空
 */
public class GroupConversation extends Conversation implements IConversation_GRP {
    public GroupConversation(String conversationId, String chatterUri, EntityGroupType groupType, MessageEntity entity) {
        super(conversationId, chatterUri, groupType, entity);
    }

    @Override
    public void queryMessageReceiptSummary(ISDPMessage message) {
    }

    @Override
    public Observable<Void> getConvMsgReceiptSummary(List<ISDPMessage> messages) {
        return Observable.just(null);
    }

    @Override
    public Observable<List<GroupReceiptSummary>> getReceiptSummaryObservable() {
        return Observable.just((List<GroupReceiptSummary>) new ArrayList<GroupReceiptSummary>());
    }
}
