/*
 * Presenter for a group chat screen, layered on the shared chat presenter. It resolves the group
 * and conversation, records whether the group is a department group and its grade, and uses these
 * to shape the bottom menu and to block file sends. Receipt summaries stream from the group
 * conversation into each message's extension values before the adapter is redrawn. onViewAttached
 * narrows the view and registers a group-change observer; onDestroy removes it and ends the two Rx
 * subscriptions, so the two calls must be paired.
 */
package com.nd.module_im.im.presenter.impl;

import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicGroupTypeClickListener;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.entityGroup.EntityGroup;
import nd.sdp.android.im.core.entityGroup.EntityGroupCom;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.CSFileUploadManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadInfo;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 会话窗口群聊presenter
 */
public class ChatFragment_GroupPresenter extends ChatFragmentPresenter implements IChatFragment_GroupPresenter{
    /**
     * Same view object given to super, narrowed to the group interface; it is set only in
     * onViewAttached, so every other method assumes that call came first.
     */
    private IChatFragment_GroupPresenter.IView mView;
    /**
     * Live handle of the receipt-summary stream from afterGetMessages; while it is subscribed, a
     * repeat call does not open a second stream.
     */
    private Subscription mSummarySubscription;
    /**
     * Non-null only while a loadGroupMember job runs; both terminal callbacks reset it to null so
     * a later call can start a new job.
     */
    private Subscription mLoadGroupMemberSub;
    /**
     * Set from the group tag by initConversation or getGroupFromServer; when true, the
     * timing-message menu is left out and file sends are limited to admins and owners.
     */
    private boolean isDepartmentGroup = false;
    /**
     * Group grade, mapped to a GroupMemberRole in sendMessage; it stays 0 until a group is found.
     */
    private int mGrade;

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // Checks the view type before the cast below, so a wrong view fails here with a message
        // naming the required interface.
        ParamUtils.checkInstanceOf(view, IChatFragment_GroupPresenter.IView.class,
                "ChatFragment_GroupPresenter should bind IChatFragment_GroupPresenter.IView.");
        mView = (IChatFragment_GroupPresenter.IView) view;
        // Registration must be balanced by the removal in onDestroy, or callbacks keep reaching
        // this presenter after the screen is gone.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChangedObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either subscription may never have started, hence the null checks.
        if (mSummarySubscription != null) {
            mSummarySubscription.unsubscribe();
        }
        if (mLoadGroupMemberSub != null){
            mLoadGroupMemberSub.unsubscribe();;
        }
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChangedObserver);
    }

    @Override
    public void initConversation(String conversationId) {
        // Lookup order: a known mContactId (a numeric gid) is looked up in the local cache;
        // otherwise the group is found by conversation id, which also fills mContactId.
        Group group = null;
        if (!TextUtils.isEmpty(mContactId)) {
            // Long.parseLong throws NumberFormatException if mContactId is not numeric.
            long gid = Long.parseLong(mContactId);
            group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        } else if (!TextUtils.isEmpty(conversationId)) {
            group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
            if (group != null) {
                // For example, gid 1024 becomes the string "1024".
                mContactId = "" +group.getGid();
            }
        }
        mConversation = _IMManager.instance.getConversation(conversationId);
        // Falls back to a group conversation keyed by the contact id when none exists for the
        // conversation id.
        if (mConversation == null && !TextUtils.isEmpty(mContactId)) {
            mConversation = MessageEntity.GROUP.getConversation(mContactId);
        }
        // With no conversation, a toast is shown and afterInitConversation is not run.
        if (mConversation == null) {
            ToastUtils.display(mView.getHostActivity(), "init group conversation failed");
        } else {
            if (group != null) {
                isDepartmentGroup = GroupTag.getTag(group.getTag()) == GroupTag.DEPARTMENT;
                mGrade = group.grade;
            } else {
                // The group is fetched in the background, and afterInitConversation runs right
                // away without waiting for it.
                getGroupFromServer(conversationId);
            }
            afterInitConversation();
        }
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();
        // The bottom bar is refreshed first, then hidden when a valid listener extension is
        // attached to the conversation.
        mView.refreshBottomFunction(mConversation);
        IConversationExt_Listener listener = mConversation.getExtraInfo(IConversationExt_Listener.class);
        if(listener != null && listener.isValid()){
            mView.getBottomView().setVisibility(View.GONE);
        }
        IConversationExt_At extraInfo = mConversation.getExtraInfo(IConversationExt_At.class);
        // The tip operator is initialised in both cases, with the @-message list or with null.
        if (extraInfo != null) {
            mView.initTipOperator(extraInfo.getAtMsgList());
        } else {
            mView.initTipOperator(null);
        }
        // The chat name is fetched only when none is known yet.
        if (TextUtils.isEmpty(toChatUsername)) {
            getChatName();
        }
    }

    @Override
    public void doReceiveMessage(List<IChatFragmentPresenter.MessageOperation> operationList) {
        // After the shared handling, a receipt summary is requested for each received message; the
        // cast requires a group conversation.
        super.doReceiveMessage(operationList);
        for (IChatFragmentPresenter.MessageOperation messageOperation : operationList) {
            ((IConversation_GRP)mConversation).queryMessageReceiptSummary(messageOperation.message);
        }
    }

    @Override
    public void doRecallMessage(ISDPMessage message) {
        super.doRecallMessage(message);
        // Only the @ tip operator keeps a list that can hold the recalled message.
        if (mView.getTipOperator() != null) {
            if (mView.getTipOperator() instanceof ChatFragment_Group.AtTipOperator) {
                ArrayList<AtMeInfo> atMsgList = ((ChatFragment_Group.AtTipOperator) mView.getTipOperator()).getAtMsgList();
                if (atMsgList != null) {
                    // Probe entry with the recalled message's id and sender; remove() takes out
                    // the list entry equal to it under AtMeInfo's equals, and the tip text is then
                    // redrawn from the shorter list.
                    AtMeInfo info = new AtMeInfo();
                    info.setMessageId(message.getMsgId());
                    info.setSenderUid(message.getSender());
                    atMsgList.remove(info);
                    ((ChatFragment_Group.AtTipOperator) mView.getTipOperator()).setTvTip(atMsgList);
                }
            }

        }
    }

    /**
     * Created with the presenter and registered in onViewAttached; the callbacks with empty bodies
     * ignore those events.
     */
    IGroupChangedObserver groupChangedObserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
            // Once the group list is loaded, a chat whose gid is no longer among the groups
            // reports an error; parseLong needs mContactId to be set by then.
            Group g = ContactSdkUtil.getGroupByGid(Long.parseLong(mContactId));
            if (g == null) {
                // The error callback is posted to the UI thread before it touches the host
                // activity.
                mView.getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ChatFragment.ChatUIInterface) mView.getHostActivity()).onChatError();
                    }
                });
            }
        }

        @Override
        public void onGroupInitFailed(Throwable e) {

        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onRemoveGroup(long gid) {
            // The gid is compared as a string, so gid 1024 matches mContactId "1024"; the null
            // check covers a contact id not yet resolved.
            if (mContactId != null && mContactId.equals(String.valueOf(gid))) {
                ((ChatFragment.ChatUIInterface)mView.getHostActivity()).onChatError();
            }
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> data) {
            // Only a name change on this chat's own group rewrites the title.
            if (mContactId != null && mContactId.equals(String.valueOf(group.getGid()))
                    && !group.getGroupName().equals(toChatUsername)) {
                toChatUsername = group.getGroupName();
                mView.getTvTitle().setText(getChatNameString());
            }
        }

    };

    /**
     * 从网络获取群组
     */
    private void getGroupFromServer(final String conversationId) {
        // The dialog cannot be cancelled; it is closed in onCompleted or onError.
        final ProgressDialog dialog = new ProgressDialog(mView.getHostActivity());
        dialog.setCancelable(false);
        dialog.setMessage(mView.getHostActivity().getString(R.string.im_chat_wait_get_group));
        
        ActivityUtil.showProgressDialog(dialog, mView.getHostActivity());
        Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> pSubscriber) {
                try {
                    // Without a contact id, the gid is derived from the conversation's entity
                    // group; any entity that is not of GROUP type is turned into an error.
                    if (TextUtils.isEmpty(mContactId) && !TextUtils.isEmpty(conversationId)) {
                        //通过conversationId获取groupId
                        EntityGroup entityGroup = EntityGroupCom.getEntityGroup(conversationId);
                        if (entityGroup != null && entityGroup.getEntityGroupType() == EntityGroupType.GROUP.getValue()) {
                            mContactId = entityGroup.getGroupId();
                        } else {
                            throw new Exception("error entity");
                        }
                    }
                    // Runs on an io thread and writes mContactId, isDepartmentGroup and mGrade
                    // from there.
                    long gid = Long.parseLong(mContactId);
                    Group group = _IMManager.instance.getMyGroups().getGroup(gid);
                    if (group != null) {
                        isDepartmentGroup = GroupTag.getTag(group.getTag()) == GroupTag.DEPARTMENT;
                        mGrade = group.grade;
                    }
                    // The group may be null here; onNext turns a null into a chat error.
                    pSubscriber.onNext(group);
                } catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                } finally {
                    // onCompleted is called even after onError; because RxJava wraps the
                    // subscriber given to subscribe(), only the first terminal event is delivered.
                    pSubscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {
                        // Completion only closes the dialog; the fields were already set in the
                        // background.
                        ActivityUtil.DismissProgressDialog(dialog, mView.getHostActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure path: log, close the dialog, show a toast, then tell the host
                        // activity, which must implement ChatUIInterface, that the chat failed.
                        Logger.e("ChatFragment_Group", e.getMessage());
                        ActivityUtil.DismissProgressDialog(dialog, mView.getHostActivity());
                        ToastUtils.display(mView.getHostActivity(), R.string.im_chat_wait_get_group_failed);
                        ((ChatFragment.ChatUIInterface)mView.getHostActivity()).onChatError();
                    }

                    @Override
                    public void onNext(Group group) {
                        if (group == null) {
                            ((ChatFragment.ChatUIInterface)mView.getHostActivity()).onChatError();
                        }
                    }
                });
    }

    @Override
    public void afterGetMessages() {
        super.afterGetMessages();
        // A stream starts only when none is live, so repeated message loads do not stack
        // subscriptions.
        if (mConversation != null && (mSummarySubscription == null || mSummarySubscription.isUnsubscribed())) {
            // Chain: the Void signal from getConvMsgReceiptSummary is switched by flatMap to the
            // summary observable, and map writes the counts into mSdpMessages before observeOn
            // hands each list to the main thread for a redraw.
            mSummarySubscription = ((IConversation_GRP)mConversation).getConvMsgReceiptSummary(mSdpMessages)
                    .flatMap(new Func1<Void, Observable<List<GroupReceiptSummary>>>() {
                        @Override
                        public Observable<List<GroupReceiptSummary>> call(Void aVoid) {
                            return ((IConversation_GRP)mConversation).getReceiptSummaryObservable();
                        }
                    }).map(new Func1<List<GroupReceiptSummary>, List<GroupReceiptSummary>>() {
                        @Override
                        public List<GroupReceiptSummary> call(List<GroupReceiptSummary> groupReceiptSummaries) {
                            setMessageReadExt(groupReceiptSummaries, mSdpMessages);
                            return groupReceiptSummaries;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<List<GroupReceiptSummary>>() {
                        @Override
                        public void call(List<GroupReceiptSummary> groupReceiptSummaries) {
                            mView.getAdapter().notifyDataSetChanged();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only printed; once a stream has ended, its subscription
                            // reports unsubscribed, which lets the next afterGetMessages start a
                            // new one.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 设置当前消息扩展字段中的未读人数标记
     */
    private void setMessageReadExt(List<GroupReceiptSummary> summaryList, List<ISDPMessage> messages) {
        // A null or empty summary list leaves every message unchanged.
        if (summaryList != null && summaryList.size() > 0) {
            // The loop runs over a snapshot of the message list, so changes to the original list
            // during the pass do not affect the iteration.
            ArrayList<ISDPMessage> msgs = new ArrayList<>(messages);
            for (ISDPMessage message : msgs) {
                // Each message is compared with every summary; only a message with an id match and
                // an @ header holding a uid list is written.
                for (int j = 0; j < summaryList.size(); j++) {
                    GroupReceiptSummary summary = summaryList.get(j);
                    if (message.getMsgId() == summary.msgId) {
                        MessageHeader_At atHeader = message.getHeader(MessageHeader_At.class);
                        String[] atUids = atHeader == null ? null : atHeader.getAtUids();
                        if (atUids == null) {
                            // A matched message whose at-uid list is null is skipped; the pass
                            // goes on with the remaining summaries and messages.
                            continue;
                        }
                        //先删除,再添加避免重复
                        message.removeExtraValue("receipt", false);
                        // For example, a summary with unreadCount 3 leaves the message with
                        // extension "receipt" set to "3".
                        message.addExtValue("receipt", String.valueOf(summary.unreadCount), false);
                    }
                }
            }
        }
    }

    @Override
    public void showForbiddenString() {
        // Short toast with the group-specific forbidden text.
        Toast.makeText(mView.getHostActivity(),
                mView.getHostActivity().getString(R.string.im_chat_forbidden_group), Toast.LENGTH_SHORT).show();
    }

    @Override
    public IChatBottomFactory getBottomMenusFactory() {
        // A new factory is returned on each call, and isDepartmentGroup is read when getMenus
        // runs, not when the factory is made.
        return new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
                BottomMenuBuilder builder = new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enableCamera(mView.getBottomView().getCameraAction())
                        .enablePhoto()
                        .enableFile()
                        .enableWriting()
                        .enableScrawl()
                        .enableNetDisk(conversation)
                        .enableDynamic(2, conversation, new DynamicGroupTypeClickListener())
                        .enableCollection();
                // Timing messages are offered only outside department groups.
                if (!isDepartmentGroup) {
                    builder.enableTimingMsg(conversation);
                }
                return builder.build();
            }
        };
    }

    @Override
    public void sendMessage(ISDPMessage message) {
        // In a department group, file messages from members whose grade maps to neither admin nor
        // owner get a toast and are not sent; every other message goes to the shared send path.
        GroupMemberRole memberRole = GroupMemberRole.getGroupMemberRoleByValue(mGrade);
        if (isDepartmentGroup
                && memberRole != GroupMemberRole.GroupMemberRoleAdmin
                && memberRole != GroupMemberRole.GroupMemberRoleOwner
                && message != null
                && message instanceof IFileMessage) {
            ToastUtils.display(mView.getHostActivity(),R.string.im_chat_not_up_file);
        } else {
            super.sendMessage(message);
        }
    }

    @Override
    public boolean isValidUploadPath(String path) {
        // Uploads are tracked per conversation id, and an existing upload record for the same path
        // rejects the new one.
        CSFileUploadManager manager = UploadManagerFactory.INSTANCE.getUploadManager(mConversation.getConversationId());

        UploadInfo info = manager.getUploadInfo(path);
        if (info != null) {
            File file = new File(path);
            // The toast names only the file, so "/sdcard/a.pdf" is shown as "a.pdf".
            ToastUtils.display(mView.getHostActivity(),mView.getHostActivity().getString(R.string.im_chat_canot_upload_same_filename, file.getName()));
            return false;
        }

        return true;
    }

    @Override
    public boolean isSupportLift() {
        return true;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        // Contacts on this screen are resolved through the group cache.
        return ContactCacheType.GROUP;
    }

    @Override
    public void gotoDetail() {
        // An analytics event is fired before the detail screen opens for a result with the parsed
        // gid.
        EventAspect.triggerEvent("IM_group_talk_news", "群组设置");
        GroupDetailActivity.startForResult(mView.getHostActivity(), Long.parseLong(mContactId));
    }

    @Override
    public boolean specialProcess(ISDPMessage message) {
        // True only for control messages.
        return message instanceof IControlMessage;
    }

    @Override
    public void loadGroupMember() {
        // Only one load runs at a time; calls made while a job is live are dropped.
        if (mLoadGroupMemberSub == null) {
            mLoadGroupMemberSub = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        long gid = Long.parseLong(mContactId);
                        // The local group is tried first, then getGroup.
                        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
                        if (group == null) {
                            group = _IMManager.instance.getMyGroups().getGroup(gid);
                        }
                        if (group != null) {
                            // Members are refreshed from the server only when a network is
                            // available; the list is then always read from the database.
                            if (NetWorkUtils.isNetworkAvaiable(mView.getHostActivity())) {
                                _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
                            }
                            List<GroupMember> groupMembers = group.getMembersAllFromDb();
                            // 逐个预加载成员的用户缓存
                            for (GroupMember groupMember : groupMembers) {
                                try {
                                    // toBlocking().first() blocks this worker thread for each
                                    // member to fill the user cache; a failure is logged and the
                                    // loop moves on to the next member.
                                    ContactCacheManager.getInstance().getCache(ContactCacheType.USER).get(groupMember.getUri()).toBlocking().first();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Completes even when no group was found, so the handle is still cleared.
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Outer failures, such as an unparsable mContactId, end the job through
                        // onError.
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            // The handle is cleared before the redraw that shows the preloaded
                            // user data.
                            mLoadGroupMemberSub = null;
                            mView.getAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoadGroupMemberSub = null;
                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }
    }

    @Override
    public void addGroupZoneMenuItem(Menu menu) {
        //group zone
        final String url = "online://com.nd.sdp.component.group-space-biz/home?_maf_menu_ids=none&gid=" + mContactId;
        PageUri uri = new PageUri(url);
        // The item is added only when the app factory recognises the group-space page URL built
        // from the gid.
        if (AppFactory.instance().isValidPageUrl(uri)) {
            // Group id 0, item id 0, order 0.
            MenuItem groupZoneItem = menu
                    .add(0, 0, 0,
                            R.string.im_chat_group_zone);
            ThemeUtils.setMenuIconFromSkin(groupZoneItem, R.drawable.general_top_icon_group);
            groupZoneItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            groupZoneItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AppFactory.instance().goPage(mView.getHostActivity().getApplicationContext(),url);
                    // Returning false leaves the click unconsumed by this listener after the page
                    // opens.
                    return false;
                }
            });
        }
    }

    @Override
    public void setGetNameSubNull() {
        // Clears the inherited name-fetch subscription field.
        mGetNameSub = null;
    }
}
