/*
 * Presenter for a one-to-one chat screen, built on the shared chat presenter. It resolves the
 * conversation from an id or a contact id, then starts the peer's online-status query, subscribes
 * to read receipts and shows the send-flower quick replies. Receipts and message changes both run
 * setMessageReadExt, which tags each loaded message with a messageRead extra of "read", "unread"
 * or the read time before the adapter is redrawn. A typing control message from the peer shows a
 * typing indicator. A single-thread scheduler clears it after five seconds, or a normal peer
 * message clears it at once. onViewAttached must run before any call that touches mView, and
 * onDestroy releases the subscriptions and the scheduler.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.BusinessNickNameCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_P2PPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PrivilegeManager;
import com.nd.module_im.viewInterface.burn.BurnBottomFactory;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicPersonTypeClickListener;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.sdp.core.aidl.IMOnlineInfo;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage_UploadToServerResponse;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天界面  单聊Fragment 实现类
 */
public class ChatFragment_P2PPresenter extends ChatFragmentPresenter implements IChatFragment_P2PPresenter {

    /**
     * Runs only the delayed task that hides the typing indicator; shut down and set to null in
     * onDestroy.
     */
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private IChatFragment_P2PPresenter.IView mView;
    /**
     * Pending typing-timeout task, non-null while a peer TYPING message is being shown; replaced
     * by each new TYPING message and cancelled when a normal peer message arrives.
     */
    private ScheduledFuture<?> mScheduledFuture;
    /**
     * Read-receipt stream of the P2P conversation, opened in afterInitConversation.
     */
    private Subscription mReadStatusSubscription;
    /**
     * Current online-status query; each notifyOnlineStatus call unsubscribes the previous one
     * before opening a new one.
     */
    private Subscription mQueryOnlineSubscription;

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // Checks that the view implements the P2P view interface before the cast below, since
        // every later mView call relies on that narrower type.
        ParamUtils.checkInstanceOf(view, IChatFragment_P2PPresenter.IView.class, "ChatFragment_P2PPresenter should bind IChatFragment_P2PPresenter.IView.");
        mView = ((IChatFragment_P2PPresenter.IView) view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what this class opened: the receipt and online-status subscriptions, the
        // scheduler, and any pending typing timeout, which is cancelled with interruption.
        if (mReadStatusSubscription != null) {
            mReadStatusSubscription.unsubscribe();
        }
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }

        if (mQueryOnlineSubscription != null) {
            mQueryOnlineSubscription.unsubscribe();
        }

    }

    @Override
    public void initConversation(String strConversationId) {
        // A null result here falls back to a person conversation built from mContactId below.
        mConversation = _IMManager.instance.getConversation(strConversationId);

        View flowerView = null;
        // With a contact id, the flower-circle view is fetched for that id and a missing
        // conversation is created from the contact. The id is parsed as a long, so a non-numeric
        // id throws NumberFormatException. Without a contact id, it is taken from the
        // conversation's chatter URI.
        if (!TextUtils.isEmpty(mContactId)) {
            flowerView = IMComponent.triggerEventGetFlowerCircleView(mView.getHostActivity(), Long.parseLong(mContactId), true, true);
            if (mConversation == null) {
                mConversation = MessageEntity.PERSON.getConversation(mContactId);
            } else if (mConversation instanceof IConversation_P2P && ((IConversation_P2P) mConversation).getServerConversationId() == null) {
                MessageEntity.PERSON.getConversation(mContactId);
            }
        } else if (this.mConversation != null) {
            mContactId = this.mConversation.getChatterURI();
        }
        // flowerView stays null when there is no contact id; the view receives it either way.
        mView.initSendFlowerView(flowerView);
        afterInitConversation();
    }

    @Override
    public void afterInitConversation() {
        // The online-status query is started before the shared setup in the superclass runs.
        notifyOnlineStatus();
        super.afterInitConversation();

        initSendFlowerThkLang();
        // The name is fetched only while toChatUsername is empty; getChatName also skips when a
        // fetch is already subscribed.
        if (TextUtils.isEmpty(this.toChatUsername)) {
            getChatName();
        }
        // Nothing further is set up unless mConversation is an IConversation_P2P.
        if (!(this.mConversation instanceof IConversation_P2P)) {
            return;
        }
        // Each receipt re-marks the loaded messages and redraws the list on the main thread. An
        // error is only printed, and in RxJava it also ends this subscription.
        mReadStatusSubscription = ((IConversation_P2P) this.mConversation)
                .getReceiptObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<IConversationExt_Receipt>() {
                    @Override
                    public void call(IConversationExt_Receipt iConversationExt_receipt) {
                        setMessageReadExt(mSdpMessages, iConversationExt_receipt);
                        mView.getAdapter().notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        String strConvID = ((IConversation_P2P) this.mConversation).getServerConversationId();
        // The bottom functions are refreshed here only when the conversation already has a
        // server-side id.
        if (!TextUtils.isEmpty(strConvID)) {
            mView.refreshBottomFunction(mConversation);
        }
    }

    @Override
    public void notifyOnlineStatus() {
        if (!showOnlineStatus() || mConversation == null || !(mConversation instanceof IConversation_P2P)) {
            return;
        }

        // Dropping the earlier query keeps several listeners from writing to the subtitle at once.
        if (mQueryOnlineSubscription != null && !mQueryOnlineSubscription.isUnsubscribed()) {
            mQueryOnlineSubscription.unsubscribe();
        }

        Observable<IMOnlineInfo> IMOnlineInfoObservable = ((IConversation_P2P) mConversation).getQueryOnlineStatusObservable();
        mQueryOnlineSubscription = IMOnlineInfoObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IMOnlineInfo>() {
                    @Override
                    public void call(IMOnlineInfo imOnlineInfo) {
                        // The subtitle is hidden when the status description is empty and shown
                        // with the text otherwise.
                        String strStatus = MessageUtils.getOnlineStatusDesc(mView.getHostActivity(), imOnlineInfo);
                        mView.getTvSubTitle().setVisibility(TextUtils.isEmpty(strStatus) ? View.GONE : View.VISIBLE);
                        mView.getTvSubTitle().setText(strStatus);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public IChatBottomFactory getBottomMenusFactory() {
        // The burn state is read once per call. In burn mode the menu comes from
        // BurnBottomFactory; otherwise an anonymous factory builds the normal menu, so a later
        // burn switch needs a new factory from this method.
        boolean isBurn = mBurnModeManager.isBurn();
        return isBurn ? new BurnBottomFactory(mView.getBottomView(), this.mBurnModeManager)
                : new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
                BottomMenuBuilder bottomMenusBuilder = new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enableCamera(mView.getBottomView().getCameraAction())
                        .enablePhoto();
                // The burn toggle is added only when isBurnEnabled() holds, which is always true
                // in this class. It is given the switch action and the current burn state.
                if (ChatFragment_P2PPresenter.this.isBurnEnabled()) {
                    bottomMenusBuilder
                            .enableBurn(ChatFragment_P2PPresenter.this.mBurnModeManager.switchBurn(), ChatFragment_P2PPresenter.this.mBurnModeManager.isBurn());
                }
                bottomMenusBuilder
                        .enableFile()
                        .enableWriting()
                        .enableScrawl()
                        .enableShake(mView.getBottomView().getShakeAction())
                        .enableNetDisk(conversation)
                        .enableCollection()
                        .enableAssignMent(conversation)
                        .enableDynamic(1, conversation, new DynamicPersonTypeClickListener())
                        .enableTimingMsg(conversation);
                return bottomMenusBuilder.build();
            }
        };
    }

    @Override
    public boolean isSupportLift() {
        return true;
    }

    @Override
    public boolean specialProcess(ISDPMessage message) {
        // Control messages go to processControlMessage. Any other message from the peer ends a
        // pending typing indicator at once, and non-control messages always return false.
        boolean isProcessed = false;
        if (message instanceof IControlMessage) {
            isProcessed = processControlMessage((IControlMessage) message);
        } else {
            if (!message.isFromSelf() && mScheduledFuture != null) {
                mScheduledFuture.cancel(true);
                mScheduledFuture = null;
                mView.changeTypingStatus(false);
            }
        }
        return isProcessed;
    }

    private boolean processControlMessage(IControlMessage pControlMessage) {
        boolean isProcessed = false;
        // Shake messages and upload-to-server responses return false; every other control message
        // is consumed. For a peer TYPING message, the indicator is shown and a fresh five-second
        // timer replaces any earlier one. Each new event therefore extends the display: events at
        // 0 s and 3 s hide it at 8 s.
        if (!MessageUtils.isShakeMessage(pControlMessage)
                && !(pControlMessage instanceof IControlMessage_UploadToServerResponse)) {
            if (!ControlType.TYPING.equals(pControlMessage.getControlType())) {
                isProcessed = true;

            } else {
                if (pControlMessage.isFromSelf()) {
                    isProcessed = true;
                } else {
                    mView.changeTypingStatus(true);
                    if (mScheduledFuture != null) {
                        mScheduledFuture.cancel(true);
                        mScheduledFuture = null;
                    }
                    mScheduledFuture = mExecutorService.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the scheduler's own thread, not the main thread.
                            mView.changeTypingStatus(false);
                        }
                    }, 5, TimeUnit.SECONDS);
                    isProcessed = true;
                }
            }
        }

        return isProcessed;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.USER;
    }

    @Override
    public void showForbiddenString() {
        ToastUtils.display(mView.getHostActivity(), R.string.im_chat_forbidden_p2p);
    }

    @Override
    public void doOnReceiveBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        // The detail menu is made visible only when the intent carries this chat's contact id. The
        // carried conversation id becomes the current chat id even when absent, and no-disturb is
        // reset only when that id is non-empty.
        String contactId = intent.getStringExtra("RESULT_CONTACT_ID");
        if (this.mContactId.equals(contactId)) {
            if (mView.getDetailMenu() != null) {
                mView.getDetailMenu().setVisible(true);
            }
        }

        String msgConversationId = intent.getStringExtra("RESULT_CONVERSATION_ID");
        IMGlobalVariable.setCurrChatConversationId(msgConversationId);
        mView.refreshDetailMenu();
        mView.refreshBottomFunction(mConversation);
        if (!TextUtils.isEmpty(msgConversationId)) {
            mView.resetNoDisturb();
        }

    }

    @Override
    public boolean showOnlineStatus() {
        return true;
    }

    @Override
    public boolean isBurnEnabled() {
        return true;
    }

    @Override
    public void getQuickPhone() {
        // The phone-number event fires only when the phone privilege is held; otherwise the call
        // does nothing.
        if(PrivilegeManager.getInstance().hasPhonePrivilege()) {
            MapScriptable ms = new MapScriptable();
            ms.put("workId", mContactId);
            AppFactory.instance().triggerEvent(mView.getHostActivity(), "com.nd.social.ERP/getUserPhoneNubmerEvent", ms);
        }
    }

    @Override
    public void goRedEvenlope() {
        // Opens the red-envelope page for this peer, passing mContactId as the peerUid query
        // value.
        String url = "cmp://com.nd.social.redenvelope/redenvelope_single_page?peerUid=" + mContactId;
        AppFactory.instance().goPage(mView.getHostActivity(), url);
    }

    private void initSendFlowerThkLang() {
        // Builds the thank-you quick replies from fragment arguments. "custom" is a JSON string
        // with title, voice and text, and "system" is a string array. The title, or a default one,
        // leads the list only when voice or text is set; the non-empty system entries follow. For
        // example, custom {"text":"hi"} with system ["a",""] gives [default title, "a"].
        Bundle bundle = mView.getFragmentArguments();
        if (bundle != null) {
            String strCustom = bundle.getString("custom");
            String[] systems = bundle.getStringArray("system");
            String strTitle = "";
            String strVoice = "";
            String strText = "";
            List<String> arrStrSys = new ArrayList<>();

            if (!TextUtils.isEmpty(strCustom)) {
                try {
                    // Malformed JSON only logs a warning, leaving title, voice and text empty.
                    JSONObject customObject = new JSONObject(strCustom);
                    strTitle = customObject.optString("title");
                    strVoice = customObject.optString("voice");
                    strText = customObject.optString("text");

                } catch (Exception e) {
                    Logger.w("initSendFlowerThkLang", "initSendFlowerThkLang custom to json error, custom = " + strCustom);
                }
            }

            if (!TextUtils.isEmpty(strVoice) || !TextUtils.isEmpty(strText)) {
                if (TextUtils.isEmpty(strTitle)) {
                    strTitle = mView.getHostActivity().getString(R.string.im_chat_thx_flower_default_title);
                }
                arrStrSys.add(strTitle);
            }

            if (systems != null && systems.length > 0) {
                for (String str : systems) {
                    if (!TextUtils.isEmpty(str)) {
                        arrStrSys.add(str);
                    }
                }
            }
            if (!arrStrSys.isEmpty()) {
                final String[] finalSystems = arrStrSys.toArray(new String[arrStrSys.size()]);
                final String finalVoice = strVoice;
                final String finalText = strText;
                // Posted 500 ms later on the bottom view, and skipped if the fragment is no longer
                // added by then.
                mView.getBottomView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mView.isFragmentAdded()) {
                            return;
                        }
                        mView.getBottomView().showPopQuickForSendFlower(finalSystems, finalVoice, finalText);
                    }
                }, 500);
            }
        }
    }

    private void setMessageReadExt(List<ISDPMessage> messageList, IConversationExt_Receipt conversationExt_readTime) {
        // Relies on messages ordered by ascending msgId. Messages before the receipt's message get
        // "read", the last readable one up to it gets the read time as a string, and later ones
        // get "unread".
        if (messageList == null || messageList.isEmpty()) {
            return;
        }

        //特定会话或给自己发消息不处理已读未读
        if (mConversation == null
                || mConversation.getChatterURI().equals("281474976720003")
                || mConversation.getChatterURI().equals(IMSDKGlobalVariable.getCurrentUri())) {
            return;
        }

        // If the newest loaded message is at or after the receipt's msgId, the loop finds where
        // the receipt falls. Otherwise the receipt is newer than everything loaded, and everything
        // up to the newest readable message counts as read.
        int pos = -1;
        int len = messageList.size() - 1;
        ISDPMessage lastMessage = messageList.get(len);
        if (lastMessage.getMsgId() >= conversationExt_readTime.getMsgId()) {

            for (int i = 0; i < messageList.size(); i++) {
                // A receipt with msgId 0 and read time 0 means nothing has been read, so every
                // message is marked unread.
                if (conversationExt_readTime.getMsgId() == 0 && conversationExt_readTime.getReadTime() == 0) {
                    //全未读 置空
                    setAllUnread(messageList);
                    break;
                }
                ISDPMessage isdpMessage = messageList.get(i);
                // Clearing first means failed sends before the receipt point end with no mark,
                // while those after it get "unread" in the final pass.
                isdpMessage.removeExtraValue("messageRead", false); //先置空
                if (isdpMessage.getStatus() == MessageStatus.SEND_FAIL) {
                    continue;
                }

                // On an exact hit, this message takes the read time. If isUnEnableReadMessage
                // excludes it, the nearest earlier readable message takes it instead; if none
                // exists, everything is unread.
                if (isdpMessage.getMsgId() == conversationExt_readTime.getMsgId()) {
                    pos = i;
                    //如果是不可读消息，再向前取可读消息，都不可读则全未读
                    if (MessageUtils.isUnEnableReadMessage(isdpMessage)) {
                        pos = selectNoRecall(messageList, i);
                        if (pos == -1) {
                            setAllUnread(messageList);
                        }
                    }
                    break;
                } else if (isdpMessage.getMsgId() > conversationExt_readTime.getMsgId()) {
                    pos = selectNoRecall(messageList, i);
                    if (pos == -1) {
                        setAllUnread(messageList);
                    }
                    break;
                } else {
                    isdpMessage.addExtValue("messageRead", "read", false);
                }
            }

        } else {
            //最新消息不可读时，向前继续寻找可读消息
            if (MessageUtils.isUnEnableReadMessage(lastMessage)) {
                // Example: three messages where the last is excluded. pos becomes 1, so message 0
                // gets "read", message 1 the read time and message 2 "unread". When no readable
                // message exists, pos is -1 and no marks change.
                pos = selectNoRecall(messageList, len);
            } else {
                pos = len;
            }
            for (int i = 0; i < pos; i++) {
                ISDPMessage isdpMessage = messageList.get(i);
                isdpMessage.removeExtraValue("messageRead", false);
                if (isdpMessage.getStatus() != MessageStatus.SEND_FAIL) {
                    isdpMessage.addExtValue("messageRead", "read", false);
                }
            }
        }

        // The read time is written in decimal on the message at pos. Every later message, failed
        // sends included, is set to unread.
        if (pos != -1) {
            ISDPMessage lastReadMessage = messageList.get(pos);
            lastReadMessage.addExtValue("messageRead", String.valueOf(conversationExt_readTime.getReadTime()), false);
            for (int i = pos + 1; i < messageList.size(); i++) {
                messageList.get(i).addExtValue("messageRead", "unread", false);
            }
        }
    }

    // 向前查找距离最近的可读消息
    private int selectNoRecall(List<ISDPMessage> messageList, int pos) {
        // pos itself is never returned. For pos 3 with message 2 excluded and message 1 readable,
        // the result is 1; for pos 0 it is -1. Recursion depth grows with the run of excluded
        // messages.
        if (pos <= 0) {
            return -1;
        }

        int targetPos = pos - 1;
        if (MessageUtils.isUnEnableReadMessage(messageList.get(targetPos))) {
            return selectNoRecall(messageList, targetPos);
        }

        return targetPos;
    }



    /**
     * Overwrites every message, failed sends included, with "unread".
     */
    private void setAllUnread(List<ISDPMessage> messageList) {
        for (int i = 0; i < messageList.size(); i++) {
            messageList.get(i).addExtValue("messageRead", "unread", false);
        }
    }

    @Override
    protected void onMessagesChange(@NonNull IConversation conversation, @NonNull List<ISDPMessage> newMessages) {
        // After the base class updates mSdpMessages, the read marks are recomputed from the
        // conversation's stored receipt and the list is redrawn.
        super.onMessagesChange(conversation, newMessages);
        IConversationExt_Receipt iConversationExt_receipt = conversation
                .getExtraInfo(IConversationExt_Receipt.class);
        setMessageReadExt(mSdpMessages, iConversationExt_receipt);
        mView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void getChatName() {
        // mGetNameSub guards against a second fetch. onError clears it so a later call can retry,
        // but it stays set after completion, so a successful name is fetched only once. Each
        // emitted name replaces toChatUsername and retitles the view.
        if (mGetNameSub == null) {
            mGetNameSub = BusinessNickNameCacheManager.getInstance()
                    .getNameWithBusinessNameObservable(this.mContactId)
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mGetNameSub = null;
                            mView.getTvTitle().setText(getChatNameString());
                        }

                        @Override
                        public void onNext(CharSequence s) {
                            ChatFragment_P2PPresenter.this.toChatUsername = s.toString();
                            mView.getTvTitle().setText(getChatNameString());
                        }
                    });
        }
    }

    @Override
    public CharSequence getChatNameString() {
        // Falls back to the raw contact id while no name is known. Otherwise the helper formats
        // the name, using the title's text size rounded to whole pixels.
        return TextUtils.isEmpty(toChatUsername) ? mContactId :
                BusinessNickNameHelper
                        .getBusinessNickNameSpannableString(
                                mView.getHostActivity()
                                , this.toChatUsername
                                , 10
                                , Math.round((mView.getTvTitle().getTextSize() * 1.0f)));
    }

    @Override
    public void gotoDetail() {
        // Without a conversation there is no id to pass to the detail screen, so a toast is shown
        // instead.
        if(mConversation == null){
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_conversation_init_id_fail);
            return;
        }

        Intent intent = new Intent(mView.getHostActivity(), FriendDetailActivity.class);
        intent.putExtra("CONVERSATION_ID", mConversation.getConversationId());
        intent.putExtra("FRIEND_ID", mContactId);
        intent.putExtra("CONVERSATION_NAME", toChatUsername);
        mView.jumpActivity(intent);
    }
}
