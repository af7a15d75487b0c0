/*
 * Holds the current user's conversations in memory, keyed by conversation id, and publishes the
 * newest-first list of those that have messages. createNewConversation finds a conversation by
 * chatter uri or id, asks the core cache for a server id when none is given, and builds a P2P,
 * group or plain Conversation. Incoming and changed messages reach their conversation through
 * onMessageArrived and onMessageChanged. The map is guarded by this object's monitor and emission
 * by a separate lock, and every change to the list ends with triggerChangeList.
 */
package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * 当前用户的会话: 按会话 id, 也可按会话对象 uri 查; 列表变化时发出最新会话列表
 */
public class ConversationManager {
    /**
     * Insertion-ordered, so uri scans and getAllConversations follow creation order.
     */
    private final Map<String, Conversation> mConversations = new LinkedHashMap<String, Conversation>();
    /**
     * Replays the last emitted list to each new subscriber; it emits nothing before the first
     * triggerChangeList.
     */
    private final BehaviorSubject<List<IConversation>> mConversationList = BehaviorSubject.create();
    /**
     * Keeps onNext calls from overlapping, since an Rx subject needs serialized input. The lock
     * order is mEmitLock then this, so triggerChangeList is only called outside synchronized(this)
     * blocks.
     */
    private final Object mEmitLock = new Object();

    /**
     * 会话 id 或会话对象 uri
     */
    public synchronized IConversation getConversation(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        Conversation conversation = mConversations.get(id);
        // Looks up by id first, then falls back to a linear scan by chatter uri.
        return conversation != null ? conversation : getConversationByUri(id);
    }

    public synchronized IConversation getConversationByUri(String uri) {
        for (Conversation conversation : mConversations.values()) {
            if (uri.equals(conversation.getChatterURI())) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * 与 objid(用户、智能体或群)的会话; conversationId 为空时向服务端取得, 取不到时为 null
     */
    public IConversation createNewConversation(String objid, String conversationId, EntityGroupType groupType,
                                               MessageEntity entity) {
        // With an objid the lookup is by chatter uri only; without one it goes through
        // getConversation, which tries the id and then the uri.
        IConversation existing = TextUtils.isEmpty(objid) ? getConversation(conversationId) : getConversationByUri(objid);
        if (existing != null) {
            return existing;
        }
        if (TextUtils.isEmpty(conversationId)) {
            // Runs outside the monitor because the cache may block while it asks the server; an
            // empty answer means nothing is created.
            conversationId = _IMManager.instance.getCache().getConversationId(objid, groupType);
            if (TextUtils.isEmpty(conversationId)) {
                return null;
            }
        }
        if (entity == null) {
            // the getters of MessageEntity are made while its constants are, so they hand in none
            entity = MessageEntity.getType(objid, groupType == EntityGroupType.GROUP);
        }
        Conversation conversation;
        synchronized (this) {
            // Checked again under the lock: if two threads both missed above, the second gets the
            // instance the first stored. Example: groupType GROUP with id c1 stores a
            // GroupConversation under c1, while a type other than P2P or GROUP gives a base
            // Conversation.
            conversation = mConversations.get(conversationId);
            if (conversation == null) {
                conversation = groupType == EntityGroupType.P2P ? new P2PConversation(conversationId, objid, entity)
                        : groupType == EntityGroupType.GROUP ? new GroupConversation(conversationId, objid, groupType, entity)
                        : new Conversation(conversationId, objid, groupType, entity);
                mConversations.put(conversationId, conversation);
            }
        }
        triggerChangeList();
        return conversation;
    }

    /**
     * 有消息的会话, 最近的在前
     */
    public List<IConversation> getAllRecentConversations() {
        List<IConversation> list;
        synchronized (this) {
            list = new ArrayList<IConversation>();
            for (Conversation conversation : mConversations.values()) {
                if (conversation.getLatestMessage() != null) {
                    list.add(conversation);
                }
            }
        }
        // Sorted after the monitor is released; comparing b before a reverses the messages' own
        // order, which puts the newest first as documented above.
        Collections.sort(list, new Comparator<IConversation>() {
            @Override
            public int compare(IConversation a, IConversation b) {
                return b.getLatestMessage().compareTo(a.getLatestMessage());
            }
        });
        return list;
    }

    public List<IConversation> getAllAgentConversation() {
        List<IConversation> list = new ArrayList<IConversation>();
        synchronized (this) {
            for (Conversation conversation : mConversations.values()) {
                MessageEntity entity = conversation.getChatterEntity();
                // Only these four agent entities count, and every other conversation is left out.
                if (entity == MessageEntity.APP_AGENT || entity == MessageEntity.FRIEND_AGENT
                        || entity == MessageEntity.GROUP_AGENT || entity == MessageEntity.PSP_AGENT) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    public synchronized List<IConversation> getAllConversations() {
        return new ArrayList<IConversation>(mConversations.values());
    }

    public Observable<List<IConversation>> getConversations() {
        return mConversationList.asObservable();
    }

    public void removeConversation(String id) {
        synchronized (this) {
            // An unknown id changes nothing, but the list is still re-emitted.
            mConversations.remove(id);
        }
        triggerChangeList();
    }

    public void triggerChangeList() {
        synchronized (mEmitLock) {
            mConversationList.onNext(getAllRecentConversations());
        }
    }

    public void onMessageChanged(ISDPMessage message) {
        IConversation conversation = getConversation(message.getConversationId());
        if (conversation instanceof Conversation) {
            ((Conversation) conversation).onMessageChanged(message);
        }
    }

    /**
     * 收到的消息进入其会话(没有时建立), 再通知 IM 观察者
     */
    public void onMessageArrived(SDPMessageImpl message, String chatterUri) {
        EntityGroupType type = message.getEntityGroupType();
        // Any type other than P2P counts as a group here.
        MessageEntity entity = MessageEntity.getType(chatterUri, type != EntityGroupType.P2P);
        IConversation conversation = createNewConversation(chatterUri, message.getConversationId(), type, entity);
        ((Conversation) conversation).onMessageArrived(message);
        MessageDispatcher.instance.onMessageReceived(message);
        // The message is stored and dispatched in every case; only messages shown in the
        // conversation list re-emit it.
        if (message.isNeedShowInConversation()) {
            triggerChangeList();
        }
    }
}
