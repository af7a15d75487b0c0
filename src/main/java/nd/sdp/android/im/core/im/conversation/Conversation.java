/*
 * Holds one conversation in memory: its messages, unread count, @-me list, draft, pin time and end
 * time. Outgoing messages get conversation fields and a server time filled in and are shown at
 * once. Then either their file upload starts, or they go to the core operator, or they wait in an
 * ordered queue behind earlier ordered sends. Incoming messages apply recall and burn control
 * messages first, are deduplicated and sorted into the list, and update the unread and @ state.
 * Every change reaches the conversation observers, and changes to shown messages also refresh the
 * conversation list.
 */
package nd.sdp.android.im.core.im.conversation;

import com.nd.sdp.core.aidl.IMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.messageImpl.BaseTransmitMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Burn;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Recall;
import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_EndTime;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

/**
 * 一个会话: 其中显示的消息(按时间)、未读数与观察者. 带文件的消息先上传, 再经核心层发出
 */
public class Conversation implements IConversation {
    private final String mConversationId;
    private final String mChatterUri;
    private final EntityGroupType mGroupType;
    private final MessageEntity mEntity;
    /**
     * Guarded by synchronizing on itself. Arrivals and saves re-sort it by the messages' natural
     * order, while sendMessage appends at the end.
     */
    private final List<ISDPMessage> mMessages = new ArrayList<ISDPMessage>();
    /**
     * Copy-on-write, so an observer may unregister while being notified.
     */
    private final List<IConversationObserver> mObservers = new CopyOnWriteArrayList<IConversationObserver>();
    /**
     * 按序发送的消息, 按进入 sendMessage 的先后, 值为已上传完; 发出或失败时移出
     */
    private final LinkedHashMap<SDPMessageImpl, Boolean> mInOrder = new LinkedHashMap<SDPMessageImpl, Boolean>();
    /**
     * Counts shown, unread messages from others. setAllMessagesRead resets it and deleteMessage
     * lowers it.
     */
    private int mUnread;
    /**
     * The highest msg id from another sender already reported as read. It starts at 0, so the
     * first read reports any such message.
     */
    private long mReadMsgId;
    private String mDraft = "";
    private long mDraftTime;
    private long mUpTime;
    /**
     * Taken from the last valid EndTime header received. getEndTime exposes it only while it lies
     * ahead of server time.
     */
    private long mEndTime;

    public Conversation(String conversationId, String chatterUri, EntityGroupType groupType, MessageEntity entity) {
        mConversationId = conversationId;
        mChatterUri = chatterUri;
        mGroupType = groupType;
        mEntity = entity;
    }

    @Override
    public String getConversationId() {
        return mConversationId;
    }

    @Override
    public String getChatterURI() {
        return mChatterUri;
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mGroupType.getValue();
    }

    @Override
    public MessageEntity getChatterEntity() {
        return mEntity;
    }

    /**
     * 发出消息; 已在会话中的消息(上传完成或重发)不再加入. 按序发送的消息等前面按序的都发出(或失败)后才发出
     */
    @Override
    public void sendMessage(ISDPMessage message) {
        // Only SDPMessageImpl messages are accepted; anything else throws ClassCastException here.
        SDPMessageImpl msg = (SDPMessageImpl) message;
        msg.setConversationId(mConversationId);
        msg.setSender(IMSDKGlobalVariable.getCurrentUri());
        msg.setEntityGroupType(mGroupType);
        msg.setStatus(MessageStatus.SEND_SENDING);
        // Messages without a time are stamped with the current server time in message-time format,
        // so a resend keeps its first time.
        if (msg.getTime() == 0) {
            msg.setTime(toMsgTime(IMSGlobalVariable.getInstance().computeServertime()));
        }
        if (msg.isNeedShowInConversation()) {
            synchronized (mMessages) {
                // A resent or re-entered message is already in the list and is not added twice.
                if (!mMessages.contains(msg)) {
                    mMessages.add(msg);
                }
            }
        }
        // Observers see SEND_SENDING before any upload or core send starts.
        onMessageChanged(msg);
        // Only transmit messages whose upload has not succeeded count as uploading; the rest are
        // ready to send now.
        boolean uploading = msg instanceof BaseTransmitMessageImpl && !((BaseTransmitMessageImpl) msg).isUploadSuccess();
        if (msg.isSendInOrder()) {
            // Queues the message, marked ready unless it is uploading. If it is ready and at the
            // head, sendInOrder hands it to the core right away, which is why the core send below
            // skips ordered messages.
            sendInOrder(msg, !uploading);
        }
        if (uploading) {
            try {
                ((BaseTransmitMessageImpl) msg).upload();
            } catch (IMException e) {
                // A failed upload start marks the message failed, and onMessageChanged then takes
                // it out of the ordered queue so later ordered messages can go.
                msg.setStatus(MessageStatus.SEND_FAIL);
                onMessageChanged(msg);
            }
            // No core send happens here. It is left to a later sendMessage call made once
            // isUploadSuccess is true.
            return;
        }
        if (!msg.isSendInOrder()) {
            _IMManager.instance.getCoreOperator().sendMessage(msg);
        }
    }

    /**
     * 记下按序发送的消息(uploaded 为 null 时是失败了, 移出), 再把排在最前的已上传完的依次交给核心层
     */
    private void sendInOrder(SDPMessageImpl msg, Boolean uploaded) {
        // Example: A enters while uploading (false) and B enters ready (true). The head is A, so
        // the loop stops and B waits. When A comes back with true, put keeps A's original position
        // in the LinkedHashMap, and the loop sends A and then B. If A fails instead, it is removed
        // and B goes out.
        synchronized (mInOrder) {
            if (uploaded == null) {
                mInOrder.remove(msg);
            } else {
                mInOrder.put(msg, uploaded);
            }
            // Stops at the first entry that is not yet uploaded, so a message never overtakes an
            // earlier ordered one.
            while (!mInOrder.isEmpty() && mInOrder.values().iterator().next()) {
                SDPMessageImpl first = mInOrder.keySet().iterator().next();
                mInOrder.remove(first);
                _IMManager.instance.getCoreOperator().sendMessage(first);
            }
        }
    }

    /**
     * 发送中的消息状态变了
     */
    public void onMessageChanged(ISDPMessage message) {
        // A recall is applied to the local list only once its own send has succeeded.
        if (message instanceof ControlMessage_Recall && message.getStatus() == MessageStatus.SEND_SUCCESS) {
            applyRecall((ControlMessage_Recall) message);
        }
        // A failed ordered message must leave the queue, or every ordered message after it would
        // wait forever.
        if (message.getStatus() == MessageStatus.SEND_FAIL && ((SDPMessageImpl) message).isSendInOrder()) {
            sendInOrder((SDPMessageImpl) message, null);
        }
        for (IConversationObserver observer : mObservers) {
            observer.onMessageSend(message);
        }
        // Messages that are not shown, such as control messages, do not refresh the conversation
        // list.
        if (((SDPMessageImpl) message).isNeedShowInConversation()) {
            IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
        }
    }

    /**
     * 收到的消息
     */
    public void onMessageArrived(SDPMessageImpl message) {
        // Recall and burn are applied before the display check, because such control messages may
        // not be shown themselves.
        if (message instanceof ControlMessage_Recall) {
            applyRecall((ControlMessage_Recall) message);
        }
        if (message instanceof ControlMessage_Burn) {
            applyBurn((ControlMessage_Burn) message);
        }
        if (message.isNeedShowInConversation()) {
            synchronized (mMessages) {
                if (mMessages.contains(message)) {
                    // A duplicate returns before the observers, so they hear each shown message
                    // only once.
                    return;
                }
                mMessages.add(message);
                java.util.Collections.sort(mMessages);
            }
            if (!message.isFromSelf() && !message.isRead()) {
                // Only shown, unread messages from others raise the unread count.
                mUnread++;
            }
            for (BaseMessageHeader header : message.getHeaders()) {
                // Each valid EndTime header overwrites the previous one, so the last one in the
                // list wins.
                if (header instanceof MessageHeader_EndTime && ((MessageHeader_EndTime) header).isValid()) {
                    mEndTime = ((MessageHeader_EndTime) header).getEndTime();
                }
                // @-me entries are recorded only for unread messages; setAllMessagesRead empties
                // the list.
                if (header instanceof MessageHeader_At && ((MessageHeader_At) header).isAtMe() && !message.isRead()) {
                    AtMeInfo info = new AtMeInfo();
                    info.setMessageId(message.getMsgId());
                    info.setSenderUid(message.getSender());
                    mAtMsgList.add(info);
                }
            }
        }
        // Observers get every arrival that is not a duplicate, including messages that are not
        // shown.
        for (IConversationObserver observer : mObservers) {
            observer.onMessageReceived(message);
        }
    }

    @Override
    public void saveOrUpdateMessage(ISDPMessage message) {
        synchronized (mMessages) {
            // A message equal to one already present is left as it is rather than replaced.
            if (!mMessages.contains(message)) {
                mMessages.add(message);
                java.util.Collections.sort(mMessages);
            }
        }
    }

    @Override
    public ISDPMessage getLatestMessage() {
        synchronized (mMessages) {
            // The last element counts as latest; it is the newest after a sort, but a sent message
            // is simply appended.
            return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
        }
    }

    @Override
    public List<ISDPMessage> getMessages() {
        synchronized (mMessages) {
            // Returns a snapshot copy, so callers can iterate without holding the lock.
            return new ArrayList<ISDPMessage>(mMessages);
        }
    }

    @Override
    public int getUnreadMessageAmount() {
        return mUnread;
    }

    /**
     * 都标为已读; 读到了新的他人消息时告诉 IM 服务(转成对方的已读回执)
     */
    @Override
    public void setAllMessagesRead() {
        ISDPMessage latest = null;
        synchronized (mMessages) {
            for (ISDPMessage message : mMessages) {
                ((SDPMessageImpl) message).setRead(true);
                // Keeps the last message in list order from another sender whose id is above
                // mReadMsgId. Example: mReadMsgId is 10 and others' ids 11 and 12 appear in that
                // order, so 12 is reported and stored. A second call then finds nothing and sends
                // no receipt.
                latest = !message.isFromSelf() && message.getMsgId() > mReadMsgId ? message : latest;
            }
            mReadMsgId = latest == null ? mReadMsgId : latest.getMsgId();
        }
        if (latest != null) {
            // The receipt is sent outside the lock, and the message must also implement IMessage.
            _IMManager.instance.getCoreOperator().markReadConvMessage((IMessage) latest);
        }
        // Unread count and @-me list are reset even when no receipt was sent.
        mUnread = 0;
        mAtMsgList.clear();
        IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
    }

    @Override
    public void deleteMessage(ISDPMessage message) {
        boolean removed;
        synchronized (mMessages) {
            removed = mMessages.remove(message);
        }
        if (removed) {
            // The count drops only for an unread message and never goes below 0.
            if (!message.isRead() && mUnread > 0) {
                mUnread--;
            }
            for (IConversationObserver observer : mObservers) {
                // Observers are told only when the message was actually in the list.
                observer.onMessageDeleted(message, mConversationId);
            }
        }
    }

    @Override
    public void addConversationObserver(IConversationObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void removeConversationObserver(IConversationObserver observer) {
        mObservers.remove(observer);
    }

    /** A time in milliseconds as a message time: seconds in the upper 32 bits. */
    static long toMsgTime(long millis) {
        // Example: 1500 ms becomes 1 s, and shifting by 32 gives 4294967296. Milliseconds are
        // dropped and the low 32 bits are zero.
        return (millis / 1000) << 32;
    }

    @Override
    public long getLastMsgTime() {
        ISDPMessage latest = getLatestMessage();
        // An empty conversation reports 0.
        return latest == null ? 0 : latest.getTime();
    }

    @Override
    public <T> T getExtraInfo(Class<T> extClass) {
        Object ext = null;
        if (extClass == IConversationExt_Draft.class) {
            ext = mDraftExt;
        } else if (extClass == IConversationExt_Up.class) {
            ext = mUpExt;
        } else if (extClass == IConversationExt_EndTime.class) {
            ext = mEndTimeExt;
        } else if (extClass == IConversationExt_At.class) {
            ext = mAtExt;
        }
        // Any class not matched above casts null and returns null.
        return extClass.cast(ext);
    }

    private final IConversationExt_Draft mDraftExt = new IConversationExt_Draft() {
        @Override
        public String getDraft() {
            return mDraft;
        }

        @Override
        public long getDraftTime() {
            return mDraftTime;
        }

        @Override
        public boolean addDraft(String draft) {
            // A null draft counts as "". An unchanged draft returns false and does not refresh the
            // list.
            String text = draft == null ? "" : draft;
            if (text.equals(mDraft)) {
                return false;
            }
            mDraft = text;
            // A non-empty draft is stamped with server time in message-time format; clearing the
            // draft resets the time to 0.
            mDraftTime = text.isEmpty() ? 0 : toMsgTime(IMSGlobalVariable.getInstance().computeServertime());
            IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
            return true;
        }
    };

    private final IConversationExt_Up mUpExt = new IConversationExt_Up() {
        @Override
        public long getUpTime() {
            return mUpTime;
        }

        @Override
        public void setUpTime(long upTime) {
            // Any value is stored as given, and the list is refreshed so it can re-sort by pin
            // time.
            mUpTime = upTime;
            IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
        }
    };

    private final IConversationExt_EndTime mEndTimeExt = new IConversationExt_EndTime() {
        @Override
        public long getEndTime() {
            // Returns 0 once server time reaches the end time, so an expired end time reads as
            // none.
            return mEndTime > IMSGlobalVariable.getInstance().computeServertime() ? mEndTime : 0;
        }
    };

    /**
     * Holds AtMeInfo entries for unread @-me messages. getAtMsgList returns this live list, not a
     * copy.
     */
    private final ArrayList<AtMeInfo> mAtMsgList = new ArrayList<AtMeInfo>();

    private final IConversationExt_At mAtExt = new IConversationExt_At() {
        @Override
        public ArrayList<AtMeInfo> getAtMsgList() {
            return mAtMsgList;
        }
    };

    @Override
    public void saveOrUpdateExtraInfo(Object extraInfo) {
        // The argument is not stored; the only effect is a refresh of the conversation list.
        IMSDKInstanceHolder.INSTANCE.getConversationManager().triggerChangeList();
    }

    @Override
    public List<ISDPMessage> getEarlierMessages(ISDPMessage lastMessage, int count) {
        List<ISDPMessage> page = new ArrayList<ISDPMessage>();
        synchronized (mMessages) {
            // A lastMessage that is not in the list gives -1 here and an empty page. Example: with
            // 5 messages, lastMessage at index 3 and count 2, the page holds indices 2 and 1,
            // newest first. A count of 0 or less means no limit.
            int end = lastMessage == null ? mMessages.size() : mMessages.indexOf(lastMessage);
            for (int i = end - 1; i >= 0 && (count <= 0 || page.size() < count); i--) {
                page.add(mMessages.get(i));
            }
        }
        return page;
    }

    @Override
    public void recallMessage(ISDPMessage message) {
        // The recall carries the target's time and is sent like any message. It is applied locally
        // when onMessageChanged sees it succeed.
        ControlMessage_Recall recall = (ControlMessage_Recall) MessageFactory.createControlMessage(ControlType.RECALL_MESSAGE).create();
        recall.setMessageTime(message.getTime());
        sendMessage(recall);
    }

    /**
     * 对方读后焚毁了的(自己所发、同一时间的)消息也删去
     */
    private void applyBurn(ControlMessage_Burn burn) {
        ISDPMessage target = null;
        synchronized (mMessages) {
            for (ISDPMessage message : mMessages) {
                // Picks the last of the user's own messages whose time equals the burn's message
                // time; others' messages are never burned.
                target = message.getTime() == burn.getMessageTime() && message.isFromSelf() ? message : target;
            }
        }
        if (target != null) {
            // deleteMessage adjusts the unread count and tells observers of the removal.
            deleteMessage(target);
        }
    }

    /**
     * 撤回消息所指的(同一发送者、同一时间的)消息标为已撤回
     */
    private void applyRecall(ControlMessage_Recall recall) {
        ISDPMessage target = null;
        synchronized (mMessages) {
            for (ISDPMessage message : mMessages) {
                // Matches on time and sender, and the last match in list order is the one marked.
                if (message.getTime() == recall.getMessageTime() && message.getSender().equals(recall.getSender())) {
                    target = message;
                }
            }
        }
        if (target != null) {
            // The message stays in the list and is only flagged as recalled; observers then update
            // their display.
            target.setRecallFlag(1);
            for (IConversationObserver observer : mObservers) {
                observer.onMessageRecalled(target);
            }
        }
    }
}
