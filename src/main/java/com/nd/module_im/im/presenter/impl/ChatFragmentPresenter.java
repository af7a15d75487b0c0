/*
 * Presents one chat screen. It loads pages of messages from an IConversation into the shared list
 * mSdpMessages, and the view's adapter and audio helper render that same list. Conversation events
 * go through a conversation observer into two ReplaySubjects. Received messages are buffered for
 * 300 ms and handled as a batch. Sends, deletes and recalls are handled one by one on the main
 * thread. Lifecycle order is onViewAttached, initArguments, then afterInitConversation once a
 * subclass has set mConversation; onDestroy detaches the observer and ends all subscriptions.
 * Other methods turn picker, recorder, collection, repost and multi-forward results into messages
 * sent through sendMessage.
 */
package com.nd.module_im.im.presenter.impl;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.im.forward.ChatForwardMessageFactory;
import com.nd.module_im.im.forward.ChatForwardMessageManager;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.MultiForwardMessageUtils;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;
import com.nd.module_im.viewInterface.burn.BurnCallback;
import com.nd.module_im.viewInterface.burn.DefaultBurnModeManager;
import com.nd.module_im.viewInterface.burn.IBurnModeManager;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.longClick.MessageRecallProcessor;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage_UploadToServerResponse;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * 聊天界面,单聊群聊Presenter基类
 */
public abstract class ChatFragmentPresenter implements IChatFragmentPresenter {
    private static final String TAG = "ChatFragmentPresenter";

    /**
     * Title shown in the header. It is filled from the "name" argument or later by the
     * display-name lookup in getChatName; when empty, getChatNameString falls back to mContactId.
     */
    protected String toChatUsername;

    /**
     * Set outside this class before afterInitConversation runs. A null value there makes that
     * method report a chat error instead of wiring the screen.
     */
    @Nullable
    protected IConversation mConversation;
    protected String mContactId;// 单聊群聊标识
    protected Subscription mGetNameSub;
    /**
     * The one message list shared with the adapter and MultiAudioPlayerHelper through initAdapter
     * and initMultiAudioPlayerHelper. Every change to it here is followed by an adapter notify.
     * Adapter positions are list index plus one throughout this class, so index i is notified as
     * position i + 1.
     */
    protected final List<ISDPMessage> mSdpMessages = new ArrayList<>();
    /**
     * Created in afterInitConversation. Methods that call isBurn on it, such as getEmotionType and
     * the picture and video senders, need that step to have run first.
     */
    protected IBurnModeManager mBurnModeManager;
    // 会话界面控制类
    private IView mView;
    /**
     * Messages the view marks in multi-select mode, supplied through setMultiCheckList. Deleted or
     * recalled messages are dropped from it in notifyCheckList.
     */
    private List<ISDPMessage> mMultiCheckList;
    private Subscription mPostDelaySubscribe;
    private Subscription mRealTimeSubscribe;
    /**
     * Receives "receive" operations. It is drained through a 300 ms buffer so bursts of incoming
     * messages become one doReceiveMessage call. It is rebuilt by initSubscriber whenever its
     * subscription is missing or ended.
     */
    private @NonNull ReplaySubject<MessageOperation> mPostDelayRefreshSubject;
    /**
     * Receives send, delete and recall operations, handled one at a time on the main thread by the
     * switch in initSubscriber.
     */
    private @NonNull ReplaySubject<MessageOperation> mRealTimePublishSubject;
    /**
     * Keys of the form "flag0-flag1" already given a divider by setTimeDivider. The list is kept
     * across pages, so a divider label is attached to one message only for the life of the
     * presenter.
     */
    private ArrayList<String> mTimeDividers = new ArrayList<>();
    private Subscription mForwardMsgChooseSubscription;
    private Subscription mMultiForwardGetNameSubscription;

    /**
     * Runs on whatever thread the conversation reports from. Each callback only calls
     * initSubscriber and pushes a MessageOperation into a subject, so the list and adapter work
     * happens later on the main thread. The subclass hook specialProcess can swallow a send or
     * receive before it is queued.
     */
    private IConversationObserver observer = new IConversationObserver() {

        @Override
        public void onMessageSend(ISDPMessage message) {
            if (message == null || specialProcess(message)) {
                return;
            }

            // Called on every event because the subscriptions may have ended after an error; it is
            // a no-op while both subscriptions are live.
            initSubscriber();
            MessageOperation operator = new MessageOperation(message, MsgOperType.send);
            mRealTimePublishSubject.onNext(operator);
        }

        @Override
        public void onMessageReceived(ISDPMessage message) {
            if (message == null || specialProcess(message)) {
                return;
            }
            initSubscriber();

            MessageOperation operator = new MessageOperation(message, MsgOperType.receive);
            // Received messages go to the buffered subject, unlike the other three callbacks, so
            // they are batched.
            mPostDelayRefreshSubject.onNext(operator);
        }

        @Override
        public void onMessageDeleted(ISDPMessage message, String conversationId) {
            // A null message is still queued when a conversation id is given. doDeleteMessage
            // treats a null message as "clear the whole list".
            if (message == null && TextUtils.isEmpty(conversationId)) {
                Logger.e("chat","notify delete message error:empty message and conversationId");
                return;
            }
            initSubscriber();
            MessageOperation operator = new MessageOperation(message, MsgOperType.delete);
            mRealTimePublishSubject.onNext(operator);
        }

        @Override
        public void onMessageRecalled(ISDPMessage message) {
            if (null == message) {
                return;
            }
            initSubscriber();
            MessageOperation operator = new MessageOperation(message, MsgOperType.recalled);
            mRealTimePublishSubject.onNext(operator);
        }

    };
    /**
     * Load of one page of history. doOnGetMoreScrollStateChanged starts another page only once
     * this subscription reports itself unsubscribed, which Rx does after completion or error. The
     * field must therefore be set, through getMoreMessage, before scroll events arrive.
     */
    public Subscription mMoreMessageSubscribe;
    /**
     * Unread count captured in afterInitConversation before the first page load marks messages
     * read.
     */
    protected int mUnreadMessageAmount;

    @Override
    public void onViewAttached(IView view) {
        // The presenter keeps no null view; every later method dereferences mView directly.
        mView = ParamUtils.checkNotNull(view, "mView == null.");
    }

    @Override
    public void onViewDetached() {

    }

    /**
     * Removes the observer first so no new events are queued, then ends the buffered, real-time,
     * history, forward-summary and name subscriptions. mGetNameSub is ended separately in
     * onFinished.
     */
    @Override
    public void onDestroy() {

        if (mConversation != null) {
            mConversation.removeConversationObserver(observer);
        }

        if (mPostDelaySubscribe != null) {
            mPostDelaySubscribe.unsubscribe();
        }

        if (mRealTimeSubscribe != null) {
            mRealTimeSubscribe.unsubscribe();
        }
        if (mMoreMessageSubscribe != null) {
            mMoreMessageSubscribe.unsubscribe();
        }

        if (mForwardMsgChooseSubscription != null) {
            mForwardMsgChooseSubscription.unsubscribe();
        }

        if (mMultiForwardGetNameSubscription != null) {
            if (!mMultiForwardGetNameSubscription.isUnsubscribed()) {
                mMultiForwardGetNameSubscription.unsubscribe();
            }
        }
    }

    @Override
    public void initArguments(Bundle arguments) {
        // Both values may be null; getChatName and getChatNameString handle empty ones.
        mContactId = arguments.getString("contactId");
        toChatUsername = arguments.getString("name");
    }

    @Override
    public void afterInitConversation() {
        // The host activity is cast to ChatFragment.ChatUIInterface here and to BurnCallback
        // below, so it must implement both interfaces.
        if (mConversation == null) {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_conversation_init_id_fail);
            ((ChatFragment.ChatUIInterface) mView.getHostActivity()).onChatError();
        }else {
            mBurnModeManager = new DefaultBurnModeManager(mContactId, (BurnCallback) mView.getHostActivity());
            IChatBottomFactory chatBottomFactory = getBottomMenusFactory();
            // The menu list is built before the observer is attached, then handed to the bottom
            // view together with the burn manager.
            List<IBottomFunction> menus = chatBottomFactory.getMenus(mConversation);

            // 设置一个会话监听(Listener pattern)
            mConversation.addConversationObserver(observer);
            // The helper and the adapter both receive mSdpMessages itself, not a copy, so later
            // list edits here are what they display.
            mView.initMultiAudioPlayerHelper(mSdpMessages);
            mView.initAdapter(mSdpMessages, mConversation);

            // In burn mode the bottom menu is hidden in favour of the text input before the bottom
            // view receives its conversation.
            if (mBurnModeManager.isBurn()) {// 阅后即焚
                mView.getBottomView().hideMenuShowInput();
            }
            mView.getBottomView().setConversation(mConversation, menus, mBurnModeManager);

            // Read before getMoreMessage, because getMessagesObservable may mark all messages read
            // on the first page.
            mUnreadMessageAmount = mConversation.getUnreadMessageAmount();

            // A null lastMessage means the newest page. getMessagesObservable may then enlarge the
            // page to cover all unread messages.
            getMoreMessage(mConversation, null);
        }
    }


    /**
     * Default lets every message through; a subclass returns true to keep a sent or received
     * message out of the queues.
     */
    @Override
    public boolean specialProcess(ISDPMessage message) {
        return false;
    }


    /**
     * 初始化新消息处理器
     */
    private void initSubscriber() {
        // Creating a new subject only when the old subscription is gone means operations pushed
        // into a dead subject are not replayed into the new one.
        if(mPostDelaySubscribe == null || mPostDelaySubscribe.isUnsubscribed()) {
            mPostDelayRefreshSubject = ReplaySubject.create();

            // Collects every operation emitted within each 300 ms window into one list. Empty
            // windows are dropped by the filter before reaching the main thread.
            mPostDelaySubscribe = mPostDelayRefreshSubject.buffer(300, TimeUnit.MILLISECONDS)
                    .filter(new Func1<List<MessageOperation>, Boolean>() {
                        @Override
                        public Boolean call(List<MessageOperation> messageOperations) {
                            return !messageOperations.isEmpty();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<List<MessageOperation>>() {
                                @Override
                                public void call(List<MessageOperation> messageOperat) {
                                    doReceiveMessage(messageOperat);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable != null) {
                                        // TimeoutException is swallowed silently; other errors are
                                        // logged. Unlike the real-time stream, this handler does
                                        // not rebuild the subscription itself, so the next
                                        // observer event does it through initSubscriber.
                                        if (!(throwable instanceof TimeoutException)) {
                                            Logger.e(TAG, throwable.getMessage());
                                        }
                                    } else {
                                        Logger.w(TAG, "subscriberOnReceive throwable is null");
                                    }
                                }
                            }
                    );
        }
        if (mRealTimeSubscribe == null || mRealTimeSubscribe.isUnsubscribed()) {
            mRealTimePublishSubject = ReplaySubject.create();

            mRealTimeSubscribe = mRealTimePublishSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MessageOperation>() {
                        @Override
                        public void call(MessageOperation msgOper) {

                            if (msgOper != null) {
                                ISDPMessage message = msgOper.message;
                                // Delete and recall also prune the multi-select list. After any
                                // case, subclasses get onMessagesChange with the updated list.
                                switch (msgOper.operation) {
                                    case send:
                                        doSendMessage(message);
                                        break;

                                    case status_change:
                                        doStatusChanged(message);
                                        break;

                                    case delete:
                                        doDeleteMessage(message);
                                        notifyCheckList(message);
                                        break;
                                    case recalled:
                                        doRecallMessage(message);
                                        notifyCheckList(message);
                                        break;
                                    default:
                                        break;
                                }
                                onMessagesChange(mConversation, mSdpMessages);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable != null) {
                                Logger.e(TAG, throwable.getMessage());
                            } else {
                                Logger.w(TAG, "subscriberOnReceive throwable is null");
                            }

                            // After onError the subscription is unsubscribed, so this call builds
                            // a fresh subject and subscriber at once instead of waiting for the
                            // next event.
                            initSubscriber();
                        }
                    });

        }
    }

    private void getMoreMessage(@NonNull final IConversation conversation, final ISDPMessage lastMessage) {
        // The load-more listener is removed while a page is loading, so scrolling cannot start a
        // second load. afterGetMessage adds it back only if a full page arrived.
        mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());

        // The query runs on the io scheduler and the result is applied on the main thread. On
        // completion the list becomes visible and the live event subscriptions are ensured.
        mMoreMessageSubscribe = getMessagesObservable(conversation, lastMessage)
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Action1<List<ISDPMessage>>() {

                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void call(List<ISDPMessage> messagelist) {
                        afterGetMessage(conversation, messagelist);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
                        // On failure the progress row is removed. The argument tells the adapter
                        // whether any messages are already listed.
                        mView.getAdapter().removeMoreProgressBar(!mSdpMessages.isEmpty());
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.getRvMessages().setVisibility(View.VISIBLE);
                        initSubscriber();
                    }
                });

    }

    @Override
    public void doReceiveMessage(List<MessageOperation> operationList) {
        boolean isShake = false;
        // Evaluated before the batch is added, so the decision reflects the list size the user was
        // looking at.
        final boolean showPop = mView.checkShowPopMessage(mSdpMessages.size());

        int oldSize = mSdpMessages.size();
        for (MessageOperation operation : operationList) {
            ISDPMessage message = operation.message;
            if (message == null) {
                continue;
            }
            // Upload-response control messages are never added to the list. An error code of -1
            // shows a fixed failure toast; any other code shows the server's description.
            if (message instanceof IControlMessage_UploadToServerResponse) {
                if (((IControlMessage_UploadToServerResponse) message).getErrorCode() == -1) {
                    Toast.makeText(mView.getHostActivity(), R.string.im_chat_toast_sync_failure, Toast.LENGTH_SHORT).show();
                    continue;
                } else {
                    String toastMsg = ((IControlMessage_UploadToServerResponse) message).getErrorDesc();
                    Toast.makeText(mView.getHostActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                    continue;
                }
            }
            String replaceId = message.getReplaceId();
            if (!TextUtils.isEmpty(replaceId)) {
                // A message with a replace id removes its earlier copy. oldSize is lowered so the
                // range insert below counts only real growth. Example: 10 messages, one replaced:
                // oldSize drops to 9, the list ends at 10, so one item is inserted at adapter
                // position 10.
                if (replaceMessage(replaceId) > -1) {
                    oldSize--;
                }
            }
            addMessage(message);

            if (!isShake && MessageUtils.isShakeMessage(message)) {
                isShake = true;
            }

            // Once the badge has any count, every later message adds to it, read or not; before
            // that only unread messages start it.
            if (!message.isRead() || mView.get_tv_new_message().getCount() != 0) {
                mView.get_tv_new_message().addCount();
            }

            mView.lift(message);
        }

        int newSize = mSdpMessages.size();
        if (oldSize < newSize) {
            // Positions are offset by one for the adapter, so list indices oldSize..newSize-1
            // become positions oldSize+1 onward.
            mView.getAdapter().notifyItemRangeInserted(oldSize + 1, newSize - oldSize);
        }

        // Sorting may move the appended messages; a full refresh follows only if some position
        // changed.
        resortSdpMsgsAndNotify();
        mView.getMultiAudioPlayerHelper().notifyDataChanged();
        onMessagesChange(mConversation, mSdpMessages);

        if (isShake) {// shake screen
            Animation animation = AnimationUtils.loadAnimation(mView.getHostActivity(), R.anim.im_chat_shake);
            mView.getRootView().startAnimation(animation);
        }

        if (showPop) {
            mView.get_tv_new_message().setOnClickListener(mView.getOnTextClick());
            mView.get_tv_new_message().checkVisibility();

        } else {
            mView.get_tv_new_message().setVisibility(View.GONE);
            // With the one-position offset, mSdpMessages.size() is the last adapter position.
            mView.getLayoutManager().scrollToPosition(mSdpMessages.size());
        }
        assert mConversation != null;
        // Messages are marked read only while the screen is not paused, so a paused chat keeps its
        // unread state.
        if (!mView.IsPause()) {
            mConversation.setAllMessagesRead();
        }
    }

    /**
     * Removes the first message whose replace id equals replaceId and notifies its adapter
     * position. It returns the list index, or -1 when nothing matched. Only one message is removed
     * per call.
     */
    private int replaceMessage(String replaceId) {
        int sdpMessagesSize = mSdpMessages.size();
        for (int i = 0; i < sdpMessagesSize; i++) {
            ISDPMessage sdpMessage = mSdpMessages.get(i);
            if (replaceId.equals(sdpMessage.getReplaceId())) {
                mSdpMessages.remove(sdpMessage);
                mView.getAdapter().notifyItemRemoved(i + 1);
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends message unless an equal one is already listed, returning whether it was added.
     * Before appending, it gives the message a "time" extra based on the nearest earlier message
     * that has one, or 0 for an empty list.
     */
    private boolean addMessage(ISDPMessage message) {
        if (mSdpMessages.contains(message)) {
            return false;
        }

        int size = mSdpMessages.size();
        if(size != 0) {
            // Walks back from the newest message and stops at the first one carrying a "time"
            // extra.
            for (int i = size - 1; i > -1; i--) {
                ISDPMessage sdpMsg = mSdpMessages.get(i);
                if(MessageUtils.hasKey(sdpMsg, "time")) {
                    long time = sdpMsg.getTime();
                    // Times above 10000000000 are shifted right by 32 bits, keeping only the high
                    // 32 bits; smaller values are passed on unchanged.
                    if (time > 10000000000L) {
                        time = time >> 32;
                    }
                    MessageUtils.setTimeExtraValue(message, time);
                    break;
                }
            }
        } else {
            MessageUtils.setTimeExtraValue(message, 0);
        }
        mSdpMessages.add(message);
        return true;
    }

    /**
     * Sorts mSdpMessages by the messages' natural order. A snapshot of the old order is compared
     * by reference afterwards, so notifyDataSetChanged fires only when at least one position now
     * holds a different object. Example: [a, b, c] sorted to [a, c, b] refreshes; an unchanged
     * order does not.
     */
    private void resortSdpMsgsAndNotify(){
        ISDPMessage[] messages = new ISDPMessage[mSdpMessages.size()];
        for(int i = 0, size = mSdpMessages.size(); i < size; i++) {
            ISDPMessage msg = mSdpMessages.get(i);
            messages[i] = msg;
        }

        Collections.sort(mSdpMessages);

        for(int i = 0, size = mSdpMessages.size(); i < size; i++) {
            ISDPMessage msg = mSdpMessages.get(i);
            if(msg != messages[i]) {
                mView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 新增或删除，更新界面
     * @param conversation
     * @param messages
     */
    protected void onMessagesChange(@NonNull IConversation conversation, @NonNull List<ISDPMessage> messages) {

    }

    @Override
    public void doSendMessage(ISDPMessage message) {
        // The forbidden notice is shown only while the screen is visible.
        if (MessageStatus.SEND_FORBIDDEN.equals(message.getStatus()) && !mView.IsPause()) {
            showForbiddenString();
        }

        int index = mSdpMessages.indexOf(message);
        if (index > -1) {
            // A successful send replaces the listed object with the new one; any other status is
            // only copied onto the object already shown.
            if (message.getStatus() == MessageStatus.SEND_SUCCESS) {
                mSdpMessages.set(index, message);
            } else {
                ISDPMessage existOne = mSdpMessages.get(index);
                existOne.setStatus(message.getStatus());
            }
            mView.getAdapter().notifyItemChanged(index + 1);
        } else {
            boolean isAdd = addMessage(message);
            if (isAdd) {
                // The new message is last at index size - 1, which is adapter position size.
                mView.getAdapter().notifyItemInserted(mSdpMessages.size());
            }
        }
        long lastTime = 0;
        // Chains time values through every message, feeding each setTimeExtraValue result into the
        // next call. Messages that MessageUtils says need no time are skipped and do not advance
        // lastTime.
        for(ISDPMessage msg : mSdpMessages) {
            if(!MessageUtils.isNoNeedShowTime(msg)) {
                lastTime = MessageUtils.setTimeExtraValue(msg, lastTime);
            }
        }

        resortSdpMsgsAndNotify();
        mView.getMultiAudioPlayerHelper().notifyDataChanged();

        mView.getLayoutManager().scrollToPosition(mSdpMessages.size());

        if (message.getStatus() == MessageStatus.SEND_SUCCESS) {
            mView.lift(message);
        }
    }

    /**
     * 显示发送禁止字符串
     */
    @Override
    public void showForbiddenString() {

    }

    /**
     * Reached only through status_change operations. It swaps in the new message object at the
     * same index and carries over the old "time" extra so the time label is kept.
     */
    private void doStatusChanged(ISDPMessage message) {
        int index = mSdpMessages.indexOf(message);
        if (index >= 0) {
            if (MessageUtils.hasKey(mSdpMessages.get(index), "time")) {
                message.addExtValue("time", mSdpMessages.get(index).getExtraValue("time"), false);
            }
            mSdpMessages.set(index, message);
            mView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void doDeleteMessage(ISDPMessage message) {
        if (message == null) {
            mSdpMessages.clear();
            mView.getAdapter().removeMoreProgressBar(true);
            MultiAudioPlayerHelper.stopPlay();

            mView.getAdapter().notifyDataSetChanged();
        } else {
            updateTimeDividerOnDelete(message);
            updateTimeExtraValueOnDelete(message);
            int indexOf = mSdpMessages.indexOf(message);

            if (indexOf > -1) {
                mSdpMessages.remove(indexOf);
                mView.getAdapter().clearLongClickDialog(message);
                mView.getAdapter().notifyItemRemoved(indexOf + 1);
            }

            MultiAudioPlayerHelper.stopPlay(message);
        }
    }

    /**
     * 更新时间分隔符
     * @param pMessage
     */
    private void updateTimeDividerOnDelete(ISDPMessage pMessage) {
        // Moves a deleted message's date divider to the message before it when that one has none.
        // The label is recomputed from the earlier message's time. It returns early when the
        // message is first or not found.
        if (MessageUtils.hasKey(pMessage, "timeDivider")) {
            int index = mSdpMessages.indexOf(pMessage);
            if (index < 1) {
                return;
            }
            ISDPMessage preMsg = mSdpMessages.get(index - 1);
            if (preMsg == null || MessageUtils.hasKey(preMsg, "timeDivider")) {
                return;
            }
            long time = preMsg.getTime();
            // The high 32 bits times 1000 are passed to TimeUtils.getTimeDivider alongside
            // System.currentTimeMillis(), so they are used as seconds there.
            time = time >> 32;
            time = time * 1000;
            int[] timeFlag = TimeUtils.getTimeDivider(time, System.currentTimeMillis());
            if (timeFlag != null) {
                // timeFlag[0] picks the string resource and timeFlag[1] fills its single format
                // argument.
                String dividerString = mView.getHostActivity().getString(ChatFragment.TIME_DIVIDER_STRING_RES[timeFlag[0]], timeFlag[1]);
                preMsg.addExtValue("timeDivider", dividerString, false);
            }
        }
    }

    /**
     * 更新时间标识
     * @param pMessage
     */
    private void updateTimeExtraValueOnDelete(ISDPMessage pMessage) {
        // Keeps the message after a deleted timed message from losing its time label by giving it
        // a time extra of 0 when it has none.
        if(pMessage == null || mSdpMessages.isEmpty()) {
            return;
        }

        if(!MessageUtils.hasKey(pMessage, "time")) {
            return;
        }

        int index = mSdpMessages.indexOf(pMessage);
        if(index != mSdpMessages.size() -1 ) {
            ISDPMessage nextOne = mSdpMessages.get(index + 1);
            if(!MessageUtils.hasKey(nextOne, "time")) {
                MessageUtils.setTimeExtraValue(nextOne, 0);
            }
        }
    }

    /**
     * Drops a deleted or recalled message from the multi-select list. When that empties the list,
     * the view's action button is disabled. Nothing happens if nothing is selected.
     */
    private void notifyCheckList(ISDPMessage message) {
        if (mMultiCheckList != null && !mMultiCheckList.isEmpty()) {
            if (mMultiCheckList.contains(message)) {
                mMultiCheckList.remove(message);
            }
            if (mMultiCheckList.isEmpty()) {
                mView.setBtnUnEnable();
            }
        }
    }

    @Override
    public void doRecallMessage(ISDPMessage message) {
        MessageRecallProcessor.INSTANCE.finishRecall(mView.getHostActivity(), message);

        if (MessageUtils.isRecalledMessage(message)) {

            MultiAudioPlayerHelper.stopPlay(message);
            int index = mSdpMessages.indexOf(message);

            if (index > -1) {
                ISDPMessage existOne = mSdpMessages.get(index);
                existOne.setRecallFlag(message.getRecallFlag());
                mView.getAdapter().clearLongClickDialog(message);
                mView.getAdapter().notifyItemChanged(index + 1);
            }

            final String text = message.getExtraValue("recall");
            if (!TextUtils.isEmpty(text)) {
                mView.setEditValue(text);
            }
        }
    }

    @Override
    @NonNull
    public Observable<List<ISDPMessage>> getMessagesObservable(@NonNull final IConversation conversation, final ISDPMessage lastMessage) {
        return Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                int count = IMGlobalVariable.CHAT_PAGE;
                int unReadCount = conversation.getUnreadMessageAmount();
                // The first load takes every unread message when there are more than one page
                // holds. Example: page size 20 with 35 unread loads 35; with 5 unread it loads 20.
                if (lastMessage == null && unReadCount > 0 && unReadCount > count) {// 首次获取
                    count = unReadCount;
                }
                List<ISDPMessage> sdpMessagesBefore = conversation.getEarlierMessages(lastMessage, count);
                if (sdpMessagesBefore != null && !sdpMessagesBefore.isEmpty()) {
                    Collections.reverse(sdpMessagesBefore);
                    long lastTime = 0;
                    for (ISDPMessage message : sdpMessagesBefore) {
                        if (!MessageUtils.isNoNeedShowTime(message)) {
                            lastTime = MessageUtils.setTimeExtraValue(message, lastTime);
                        }
                    }

                    setTimeDivider(sdpMessagesBefore);

                    // Marks everything read only for the first page, while the shared list is
                    // still empty.
                    if (mSdpMessages.isEmpty() && mConversation != null) {
                        mConversation.setAllMessagesRead();
                    }
                }
                subscriber.onNext(sdpMessagesBefore);
                subscriber.onCompleted();
            }
        });

    }

    /**
     * 设置时间分隔符
     * @param pSdpMessagesBefore
     */
    protected void setTimeDivider(List<ISDPMessage> pSdpMessagesBefore) {
        for (int i = pSdpMessagesBefore.size() - 1; i >= 0 ; i--) {
            ISDPMessage message = pSdpMessagesBefore.get(i);

            message.removeExtraValue("timeDivider", false);

            long time = message.getTime();
            time = time >> 32;
            time = time * 1000;
            int[] timeFlag = TimeUtils.getTimeDivider(time, System.currentTimeMillis());
            if (timeFlag != null) {
                String key = timeFlag[0] + "-" + timeFlag[1];
                if (!mTimeDividers.contains(key)) {
                    mTimeDividers.add(key);
                    String dividerString = mView.getHostActivity().getString(ChatFragment.TIME_DIVIDER_STRING_RES[timeFlag[0]], timeFlag[1]);
                    message.addExtValue("timeDivider", dividerString, false);
                }
            }
        }
    }

    @Override
    public void afterGetMessage(IConversation conversation, List<ISDPMessage> messagelist) {
        boolean hasMsg = messagelist != null && !messagelist.isEmpty();
        boolean first = mSdpMessages.isEmpty();

        if (first) {
            // Reposts are processed on the first load even when the conversation has no history
            // yet.
            disposeRepost();
        }
        if (hasMsg) {
            if (first) {
                mView.liftWhenIn(messagelist);
            }

            int messagelistSize = messagelist.size();
            // Inserting at index 0 from the page's end to its start keeps the page's own order at
            // the head of the list; duplicates are skipped.
            for (int i = messagelistSize - 1; i >= 0; i--) {
                ISDPMessage isdpMessage = messagelist.get(i);
                if (!mSdpMessages.contains(isdpMessage)) {
                    mSdpMessages.add(0, isdpMessage);
                }
            }
            mView.getMultiAudioPlayerHelper().notifyDataChanged();
            mView.getAdapter().notifyDataSetChanged();
            onMessagesChange(conversation, mSdpMessages);

            // A short page means history is exhausted, so the listener and the progress row go
            // away.
            if (messagelist.size() >= IMGlobalVariable.CHAT_PAGE) {
                mView.getRvMessages().addOnScrollListener(mView.getOnGetMoreScrollListener());
            } else {
                mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
                mView.getAdapter().removeMoreProgressBar(!mSdpMessages.isEmpty());
            }

            // Shifts the first visible position by the page size plus one so the same message
            // stays on screen after prepending. The second child's top offset keeps the pixel
            // position.
            int index = mView.getLayoutManager().findFirstVisibleItemPosition() + messagelist.size() + 1;
            View v = mView.getRvMessages().getChildAt(1);
            int top = (v == null) ? 0 : v.getTop();

            mView.getLayoutManager().scrollToPositionWithOffset(index, top);

            if (first) {
                // On the first load the scroll is repeated after layout, because the scroll above
                // may run before the items are measured.
                mView.getRvMessages().post(new Runnable() {
                    @Override
                    public void run() {
                        mView.getRvMessages().scrollToPosition(index);
                    }
                });
            }
        } else {
            mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
            mView.getAdapter().removeMoreProgressBar(!this.mSdpMessages.isEmpty());
        }

        // Subclass hook afterGetMessages and the tip check run only for the first page.
        if (first) {// 只有在首次进入会话时，才进行的下一步操作
            afterGetMessages();
            mView.getRvMessages().post(new Runnable() {
                @Override
                public void run() {
                    if (mView.getTipOperator() != null) {
                        mView.getTipOperator().checkTip();
                    }
                }
            });
        }
    }

    /**
     * Consumes one-time repost instructions from the fragment arguments and sends the resulting
     * messages. Each key is removed as it is read, so a later first load does not resend. A
     * "multi_msg" entry takes precedence and skips the single and list repost paths.
     */
    private void disposeRepost() {
        String repost_data = null;
        String repost_content_type = null;
        Bundle args = mView.getFragmentArguments();
        if (args != null) {
            if (args.containsKey("repost_data")) {
                repost_data = args.getString("repost_data");
                args.remove("repost_data");
            }

            if (args.containsKey("repost_content_type")) {
                repost_content_type = args.getString("repost_content_type");
                args.remove("repost_content_type");
            }

            if (args.containsKey("multi_msg")) {
                Serializable multiMsg = args.getSerializable("multi_msg");
                args.remove("multi_msg");
                args.remove("repost_type");

                sendMessage((ISDPMessage)multiMsg);
            } else {
                if(!TextUtils.isEmpty(repost_data) && !TextUtils.isEmpty(repost_content_type)) {
                    // Forward parses a serialized message and reports a chat error if parsing
                    // fails. Send builds a new message from a content type and path. Send-object
                    // parses and silently skips a failed parse.
                    int repostType = args.getInt("repost_type", ChatFragment.REPOST_TYPE_FORWARD);
                    args.remove("repost_type");
                    switch (repostType){
                        case ChatFragment.REPOST_TYPE_FORWARD:
                            ISDPMessage message =  MessageFactory.parseFromString(repost_data);
                            if(message == null){
                                ToastUtils.display(mView.getHostActivity(), "forward message error:" + repost_data);
                                ((ChatFragment.ChatUIInterface)mView.getHostActivity()).onChatError();
                                break;
                            }
                            sendMessage(message);
                            break;
                        case ChatFragment.REPOST_TYPE_SEND:
                            doSendMessageFromOtherModule(repost_content_type, repost_data);
                            break;
                        case ChatFragment.REPOST_TYPE_SEND_OBJECT:
                            message = MessageFactory.parseFromString(repost_data);
                            if(message != null) {
                                sendMessage(message);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Each string in the list is parsed and sent in turn. An exception stops the loop,
                // and the key is still removed afterwards; an empty or null list returns early and
                // leaves the key in place.
                if(args.containsKey("repost_datas")){
                    try {
                        List<String> strMsgs = args.getStringArrayList("repost_datas");
                        if(strMsgs == null || strMsgs.isEmpty()) {
                            return;
                        }

                        for (String strMsg : strMsgs) {
                            ISDPMessage message = MessageFactory.parseFromString(strMsg);
                            sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    args.remove("repost_datas");
                }
            }
        }
    }

    @Override
    public void sendMessage(ISDPMessage message) {
        if (message == null || mConversation == null) {
            return;
        }
        List<ISDPMessage> messages = MessageUtils.splitLongMessage(message, 1000);
        for (ISDPMessage isdpMessage : messages) {
            mConversation.sendMessage(isdpMessage);
        }
    }

    @Override
    public void checkConversation() {
        if (mConversation == null) {
            ((ChatFragment.ChatUIInterface) mView.getHostActivity()).onChatError();
        }
    }

    @Override
    public void doOnTopMenuItemClicked(IChatTopMenu item) {
        item.onClick(mView.getHostActivity(), mConversation);
    }

    @Override
    public void getChatName() {
        if (!TextUtils.isEmpty(this.toChatUsername)) {
            mView.getTvTitle().setText(getChatNameString());
        } else if (!TextUtils.isEmpty(this.mContactId)) {

            if (mGetNameSub != null) {
                mGetNameSub.unsubscribe();
            }

            this.mGetNameSub = ContactCacheManager.getInstance().getDisplayName(getContactCacheType(), mContactId).subscribe(new Subscriber<CharSequence>() {
                @Override
                public void onCompleted() {
                    ChatFragmentPresenter.this.mGetNameSub = null;
                }

                @Override
                public void onError(Throwable e) {
                    ChatFragmentPresenter.this.mGetNameSub = null;
                    ChatFragmentPresenter.this.mView.getTvTitle().setText(ChatFragmentPresenter.this.getChatNameString());
                }

                @Override
                public void onNext(CharSequence charSequence) {
                    ChatFragmentPresenter.this.toChatUsername = ChatFragmentPresenter.this.mContactId;
                    if (!TextUtils.isEmpty(charSequence)) {
                        ChatFragmentPresenter.this.toChatUsername = charSequence.toString();
                    }
                    ChatFragmentPresenter.this.mView.getTvTitle().setText(ChatFragmentPresenter.this.getChatNameString());
                }
            });
        }
    }

    @Override
    public CharSequence getChatNameString() {
        return TextUtils.isEmpty(this.toChatUsername) ? this.mContactId : this.toChatUsername;
    }

    @Override
    public void onFinished() {
        if(mGetNameSub != null){
            mGetNameSub.unsubscribe();
        }
    }

    @Override
    public List<ISDPMessage> getSdpMessages() {
        return mSdpMessages;
    }

    @Override
    public List<ISDPMessage> getMultiCheckList() {
        return mMultiCheckList;
    }

    @Override
    public void setMultiCheckList(List<ISDPMessage> multiCheckList) {
        this.mMultiCheckList = multiCheckList;
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    @Override
    public void doSendLocalFile(Intent data) {
        if (data == null){
            Logger.w(ChatFragment.class, "onActivityResult data is null");
            return;
        }

        if (mConversation == null) {
            Logger.w(ChatFragment.class, "onActivityResult mConversation is null");
            return;
        }
        List<String> pathList = (List<String>) data.getStringArrayListExtra("paths");
        if ((pathList != null) && (pathList.size() != 0)) {
            for (String path : pathList) {
                File file = new File(path);
                if (!isValidUploadPath(path)) {
                    continue;
                }
                if (file.exists()) {
                    boolean isImage = false;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    // BitmapFactory sets outWidth and outHeight to -1 when the file cannot be
                    // decoded, so any other value marks an image.
                    if (options.outWidth != -1 && options.outHeight != -1) {
                        isImage = true;
                    }
                    if (!isImage) {
                        try {
                            ISDPMessage message = MessageFactory.createFileMessage(file.getAbsolutePath()).create();
                            sendMessage(message);
                        } catch (IMException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(path);
                        sendSelectedPictures(paths, true);
                    }
                } else {
                    ToastUtils.display(mView.getHostActivity(), R.string.im_chat_file_not_exist);
                }
            }
        }
    }

    @Override
    public boolean isValidUploadPath(String path) {
        return true;
    }

    /**
     * 按类型构造消息发送
     * @param repost_content_type
     * @param repost_data
     */
    private void doSendMessageFromOtherModule(String repost_content_type, String repost_data) {
        if (TextUtils.isEmpty(repost_content_type) || TextUtils.isEmpty(repost_data)) {
            return;
        }
        try {
            ISDPMessage message = null;
            if (repost_content_type.equals(ChatFragment.REPOST_CONTENT_TYPE_AUDIO)) {
                message = MessageFactory.createAudioMessage(repost_data).create();
            } else if (repost_content_type.equals(ChatFragment.REPOST_CONTENT_TYPE_IMAGE)) {
                message = MessageFactory.createPictureMessage(repost_data).create();
            } else if (repost_content_type.equals(ChatFragment.REPOST_CONTENT_TYPE_FILE)) {
                message = MessageFactory.createFileMessage(repost_data).create();
            } else {
                return;
            }
            sendMessage(message);
        } catch (IMException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterGetMessages() {

    }

    @Override
    public void sendSelectedPictures(ArrayList<String> pSelectedImage, boolean isOriginal) {
        if (pSelectedImage != null) {
            if (!pSelectedImage.isEmpty()) {
                final Context applicationContext = mView.getHostActivity().getApplicationContext();
                final ContentResolver contentResolver = applicationContext.getContentResolver();
                final boolean needSend = isOriginal;
                Observable.from(pSelectedImage).map(new Func1<String, Void>() {
                    @Override
                    public Void call(String result) {
                        long video;
                        if ((video = ChatFragmentPresenter.this.isVideo(contentResolver, result)) > 0) {
                            FileOutputStream fos = null;
                            Bitmap bitmap = null;
                            try {
                                File compressPictureLocalFile = FilePathManager.getImageCacheFile(applicationContext, UUID.randomUUID() + ".jpg", true);
                                fos = new FileOutputStream(compressPictureLocalFile);
                                // A null thumbnail means nothing is sent for that video, and no
                                // error is raised.
                                bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                        mView.getHostActivity().getContentResolver(), video, MediaStore.Video.Thumbnails.MINI_KIND, null);
                                if (bitmap != null) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                    bitmap.recycle();
                                    boolean isBurn = mBurnModeManager.isBurn();
                                    ISDPMessage message = MessageFactory.createVideoMessage(compressPictureLocalFile.getAbsolutePath(), result, false).setIsBurn(isBurn).create();
                                    message.addExtValue("compress", "true", true);
                                    sendMessage(message);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                throw OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, result));
                            } catch (IMException e) {
                                e.printStackTrace();
                                throw OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, result));
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                        } else {
                            try {
                                boolean isBurn = mBurnModeManager.isBurn();
                                ISDPMessage message;
                                // GIF files and original-size requests use the one-argument
                                // picture factory; all other images use the form with true.
                                if (!Utils.isGifFile(result) && !needSend) {
                                    message = MessageFactory.createPictureMessage(result, true)
                                            .setIsBurn(isBurn)
                                            .create();
                                } else {
                                    message = MessageFactory.createPictureMessage(result)
                                            .setIsBurn(isBurn)
                                            .create();
                                }
                                sendMessage(message);
                            } catch (IMException e) {
                                e.printStackTrace();
                                throw OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, result));
                            }
                        }

                        return null;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
            }
        }
    }


    @Override
    public void onSmallVideoResult(Intent data) {
        if (data == null){
            return;
        }
        VideoInfo videoInfo = (VideoInfo) data.getSerializableExtra("video_info");
        if (videoInfo == null){
            return;
        }

        String size = Util.getSize(videoInfo.getVideoSize());
        new MaterialDialog.Builder(mView.getHostActivity())
                .title(R.string.im_chat_hint)
                .content(mView.getHostActivity().getString(R.string.im_chat_video_size_confirm_to_send, size))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        try {
                            boolean isBurn = mBurnModeManager.isBurn();
                            ISDPMessage message = MessageFactory.createVideoMessage(videoInfo.getVideoThumbImgPath(), videoInfo.getVideoFilePath(), true ).setIsBurn(isBurn).create();

                            sendMessage(message);
                        } catch (IMException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    @Override
    public void onNetDiskResult(Intent data) {
        if (data == null) {
            Logger.w(ChatFragment.class, "onActivityResult data is null");
            return;
        }
        Serializable param = data.getSerializableExtra("send_list");
        ArrayList<?> mapList = (ArrayList<?>) param;
        for (Object mapParam : mapList) {
            if (mapParam instanceof HashMap) {
                HashMap map = (HashMap) mapParam;
                MessageFileInfo fileInfo = new MessageFileInfo();
                fileInfo.md5 = (String) map.get("md5");
                if (TextUtils.isEmpty(fileInfo.md5)){
                    continue;
                }
                fileInfo.name = (String) map.get("file_name");
                fileInfo.size = (Long) map.get("file_size");
                File file = (File) map.get("local_file");
                fileInfo.path = file==null?"":file.getAbsolutePath();
                try {
                    ISDPMessage message = MessageFactory.createFileMessageByMd5(fileInfo)
                            .create();
                    sendMessage(message);
                } catch (IMException e) {
                    e.printStackTrace();
                    ToastUtils.display(mView.getHostActivity(), e.getMessage());
                }
            }
        }
    }

    @Override
    public void onHandWriteResult(Intent data) {
        if (data == null) {
            Logger.w(ChatFragment.class, "onHandWriteResult data is null");
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            Logger.w(ChatFragment.class, "onHandWriteResult uri is null");
            return;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            Logger.w(ChatFragment.class, "onHandWriteResult path is null");
            return;
        }
        try {
            ISDPMessage message = MessageFactory.createPictureMessage(path, true).create();
            sendMessage(message);
        } catch (IMException e) {
            e.printStackTrace();
            ToastUtils.display(mView.getHostActivity(), "onHandWriteResult:" + e.getMessage());
            return;
        }
    }

    @Override
    public void onCollectionResult(Intent data) {
        if (data == null || !data.hasExtra("selected_collection")) {
            Logger.w(ChatFragment.class, "onActivityResult data is null");
            return;
        }
        Map map = (Map) data.getSerializableExtra("selected_collection");
        ISDPMessage message;
        if (map.containsKey("message")) {
            message = getMsgFromCollection(map);
        } else {
            message = ChatForwardMessageManager.INSTANCE.createMessageByForward(map);
        }
        if (message != null) {
            sendMessage(message);
        }
    }

    @Override
    public void doOnGetMoreScrollStateChanged(int newState) {
        // newState 0: 滚动停止
        if (mView.getLayoutManager().findFirstVisibleItemPosition() == 0 && newState == 0) {
            if (mConversation == null || mSdpMessages.isEmpty()) {
                return;
            }
            if (mMoreMessageSubscribe.isUnsubscribed()) {
                // The current oldest message anchors the query for earlier ones.
                getMoreMessage(mConversation, mSdpMessages.get(0));
            }
        }
    }

    @Override
    public void doOnMultiForwardClicked(){
        if (mConversation == null) {
            return;
        }
        Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>> pair = MultiForwardMessageUtils
                .buildForwardList(mSdpMessages, mMultiCheckList);

        if(pair == null){
            Toast.makeText(mView.getHostActivity(), R.string.im_chat_multi_forward_can_not_forward, Toast.LENGTH_SHORT).show();
            return;
        }
        final ArrayList<ForwardMessage> forwardMessages = pair.first;

        if(forwardMessages == null){
            return;
        }
        if(forwardMessages.size() == 1){
            ISDPMessage message = forwardMessages.get(0).getMessage();
            if(MultiForwardMessageUtils.canNotForwardMessage(message)) {
                Toast.makeText(mView.getHostActivity(), R.string.im_chat_multi_forward_can_not_forward, Toast.LENGTH_SHORT).show();
            } else {
                SelectContactManager.startSelectContactActivityByForward(mView.getHostActivity(), message, -1, ChatFragment.REQUEST_CODE_MESSAGE_FORWARD);
            }

            return;
        }


        mMultiForwardGetNameSubscription = ContactCacheManager.getInstance().getDisplayName(getContactCacheType(), mContactId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<CharSequence>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                displayConfirmDlg(pair, forwardMessages, getChatNameString());
            }

            @Override
            public void onNext(CharSequence charSequence) {
                displayConfirmDlg(pair, forwardMessages, charSequence);
            }
        });
    }

    /**
     * 显示打包信息提示框
     * @param pair
     * @param forwardMessages
     * @param charSequence
     */
    private void displayConfirmDlg(Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>> pair, final ArrayList<ForwardMessage> forwardMessages, CharSequence charSequence) {
        // pair.second.second feeds the bundle title. A non-zero pair.second.first means a tip
        // about it is shown with OK and cancel, and only OK continues; zero continues at once.
        final String title = MultiForwardMessageUtils.getMultiForwardTitle(mView.getHostActivity(), charSequence.toString(), pair.second.second, mConversation);
        if(pair.second.first != 0) {
            MaterialDialog dlg = new MaterialDialog.Builder(mView.getHostActivity())
                    .title(R.string.im_chat_prompt)
                    .content(MultiForwardMessageUtils.getTipContent(pair.second.first))
                    .negativeText(R.string.im_chat_cancel)
                    .negativeColorRes(R.color.gray)
                    .positiveText(R.string.im_chat_ok)
                    .positiveColorRes(R.color.im_chat_light_green)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            multiForwardMessageChoose(forwardMessages, title);
                        }
                    }).build();
            dlg.show();
        }else{
            multiForwardMessageChoose(forwardMessages, title);
        }
    }

    @Override
    public int getEmotionType() {
        // Burn mode returns 6, otherwise 14.
        return mBurnModeManager.isBurn() ? 6 : 14;
    }

    @Override
    public int getUnreadMessageAmount() {
        return mUnreadMessageAmount;
    }

    @Override
    public void setUnreadMessageAmount(int count) {
        mUnreadMessageAmount = count;
    }

    @Override
    public String getContactId() {
        return mContactId;
    }

    /**
     * 判断是否为视频路径
     * @param contentResolver
     * @param path
     * @return 视频的媒体库ID，不是视频时返回0
     */
    private long isVideo(ContentResolver contentResolver, String path) {
        Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media._ID};
        Cursor cursor = contentResolver.query(mediaUri, projection, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{path}, null);

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int i = cursor.getColumnIndex(projection[0]);
                    return cursor.getLong(i);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 接受其他模块消息
     * @param map
     * @return
     */
    private ISDPMessage getMsgFromCollection(Map map) {
        String msgJsons = (String) map.get("message");
        if (TextUtils.isEmpty(msgJsons)) {
            Logger.w("ChatFragment", " message is empty");
            return null;
        }
        Logger.d("ChatFragment", " message = " + msgJsons);

        JSONArray array = null;
        try {
            array = new JSONArray(msgJsons);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (array == null || array.length() == 0) {
            Logger.w("ChatFragment", " message can not to json array:" + msgJsons);
            return null;
        }
        JSONObject object = null;
        try {
            object = array.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object == null) {
            Logger.w("ChatFragment", "object is null! " + msgJsons);
            return null;
        }
        return ChatForwardMessageFactory.INSTANCE.create(object);
    }

    /**
     * 多选消息打包发送
     * @param forwardMessages
     * @param title
     */
    private void multiForwardMessageChoose(final ArrayList<ForwardMessage> forwardMessages, final String title) {
        // Finds the first and last non-null messages in the forward list; their times bound the
        // bundled message.
        ISDPMessage firstMsg = null;
        for(int i = 0; i < forwardMessages.size() ; i ++){
            ISDPMessage message = forwardMessages.get(i).getMessage();
            if(message != null) {
                firstMsg = message;
                break;
            }
        }

        ISDPMessage lastMsg = null;
        for(int i = forwardMessages.size() - 1; i >= 0 ; i --){
            ISDPMessage message = forwardMessages.get(i).getMessage();
            if(message != null) {
                lastMsg = message;
                break;
            }
        }

        // If both ends are the same message, only one real message is forwarded, so it goes to
        // normal forwarding without bundling.
        if(firstMsg == lastMsg && firstMsg != null){ //只有一条消息
            if(MultiForwardMessageUtils.canNotForwardMessage(firstMsg)) {
                Toast.makeText(mView.getHostActivity(), R.string.im_chat_multi_forward_can_not_forward, Toast.LENGTH_SHORT).show();
            } else {
                SelectContactManager.startSelectContactActivityByForward(mView.getHostActivity(), firstMsg, -1, ChatFragment.REQUEST_CODE_MESSAGE_FORWARD);
            }
        }else{
            // Only the first summary emitted is used, computed on io and applied on the main
            // thread. The 20 is passed straight to MultiForwardMessageUtils.getSummaryObservable.
            Observable<CharSequence> summaryObservable = MultiForwardMessageUtils.getSummaryObservable(mView.getHostActivity(), 20, forwardMessages);
            final ISDPMessage finalLastMsg = lastMsg;
            final ISDPMessage finalFirstMsg = firstMsg;
            mForwardMsgChooseSubscription =  summaryObservable.first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<CharSequence>() {
                                   @Override
                                   public void call(CharSequence summary) {

                                       try {
                                           // The associate message is serialized into
                                           // "repost_data" and also stored as "multi_msg". When it
                                           // reaches disposeRepost in the target chat, "multi_msg"
                                           // makes it send the object directly.
                                           ISDPMessage associateMessage = MessageFactory.createAssociateMessage(forwardMessages, finalFirstMsg.getTime(),
                                                   finalLastMsg.getTime(), title, summary.toString(), mConversation.getEntityGroupTypeValue()).create();
                                           Intent intent = new Intent(mView.getHostActivity(), SelectContactActivity.class);
                                           intent.putExtra("need_file_assist", true);

                                           Bundle pBundle = new Bundle();
                                           pBundle.putString("msg_title", title);
                                           pBundle.putString("repost_content_type", associateMessage.getContentType());
                                           pBundle.putInt("repost_type", ChatFragment.REPOST_TYPE_SEND);
                                           pBundle.putString("repost_data", associateMessage.toString());

                                           // Person results use ForwardPersonConfirmDlg and the
                                           // group subtype uses ForwardGroupConfirmDlg, so
                                           // choosing a target opens the matching confirmation.
                                           pBundle.putSerializable("search_type", new PersonType(MultiForwardMessageUtils.ForwardPersonConfirmDlg.class));
                                           pBundle.putString("title", mView.getHostActivity().getString(R.string.im_chat_forward));
                                           pBundle.putSerializable("multi_msg", associateMessage);
                                           pBundle.putSerializable("multi_msg_data", forwardMessages);

                                           ArrayList<ISearchType> subtypes = new ArrayList<>();
                                           //noinspection unchecked
                                           subtypes.add(new GroupType(MultiForwardMessageUtils.ForwardGroupConfirmDlg.class));
                                           pBundle.putSerializable("sub_search_type", subtypes);

                                           intent.putExtras(pBundle);
                                           mView.jumpActivityForResult(intent, ChatFragment.REQUEST_CODE_MESSAGE_FORWARD);
                                       } catch (IMException e) {
                                           e.printStackTrace();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                    );
        }

    }

}
