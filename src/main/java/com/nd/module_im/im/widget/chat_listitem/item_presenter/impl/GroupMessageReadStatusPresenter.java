package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.group.activity.MsgReceiptMemberActivity;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IMessageReadStatusPresenter;

import java.util.Locale;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows the group receipt read status under a message. setView must be called before
 * setMessageReadStatus.
 */
public class GroupMessageReadStatusPresenter implements IMessageReadStatusPresenter {

    private View mView;

    private Subscription mSubscription;

    @Override
    public void setView(View view) {
        mView = view;
    }

    @Override
    public void setMessageReadStatus(final Context context, final ISDPMessage message) {
        if (mView == null) {
            throw new RuntimeException("must call setView() before setMessageReadStatus");
        }

        // The "receipt" extra holds the unread count as a decimal string. A missing extra, or a
        // failed or sending message, hides the tip.
        String receiptCount = message.getExtraValue("receipt");
        if (receiptCount == null || message.getStatus() == MessageStatus.SEND_FAIL
                || message.getStatus() == MessageStatus.SEND_SENDING) {
            // 阅读状态设为不可见
            mView.setUnreadTipVisibility(false);
            return;
        }

        String targetId = message.getConversationId();
        IConversation conv = _IMManager.instance.getConversation(targetId);
        final String gid = conv.getChatterURI();
        // 改变字体颜色
        mView.setReadTextColor(context.getResources().getColor(R.color.im_chat_group_unread_text_color));
        mView.setUnreadTipVisibility(true);

        // Cleared first, so a non-numeric count, whose NumberFormatException is swallowed, leaves
        // the text empty.
        mView.setReadText("");

        // The default click opens the receipt member list. It is replaced below when exactly one
        // user was @-ed.
        mView.setReadTipClick(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!TextUtils.isEmpty(gid)) {
                    // 启动读写回执成员列表
                    MsgReceiptMemberActivity.start(context, message.getConversationId(), message.getMsgId(),
                            message.getHeader(MessageHeader_At.class).getAtUids(), gid);
                }
            }
        });

        int receiptCountInt;
        try {
            // A pending name lookup from an earlier bind is cancelled, so its late result cannot
            // overwrite this message's text.
            if (mSubscription != null && !mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            receiptCountInt = Integer.parseInt(receiptCount);
            String uids[] = message.getHeader(MessageHeader_At.class).getAtUids();
            if (uids != null) {
                final String uid = uids[0];
                // Several @ targets, or "all": a count above 0 shows the unread count, and 0 or
                // less shows read.
                if (uids.length != 1 || uid.equals("all")) {// 没有@或@全员
                    if (receiptCountInt > 0) {// >0代表有人没读
                        mView.setReadText(context.getResources().getString(R.string.im_chat_group_message_unread,
                                receiptCountInt));
                    } else {
                        mView.setReadText(context.getResources().getString(R.string.im_chat_group_message_read));
                    }
                } else {// 只@一个人
                    if (receiptCountInt <= 0) {// 已读
                        mView.setReadText(context.getResources().getString(
                                R.string.im_chat_group_person_message_read));
                    } else {
                        // One @ target who has not read: the name is loaded asynchronously.
                        setPersonName(context, uid, gid);
                    }

                    mView.setReadTipClick(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(android.view.View v) {
                            if (!TextUtils.isEmpty(gid))
                                ActivityUtil.goChatActivity(context, uid, null, "", false);
                        }
                    });
                }
            }

        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void destroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void setPersonName(final Context context, final String uid, final String gid) {
        // The name is mapped on the io scheduler and shown on the main thread. If the user is no
        // longer a group member, a suffix is appended. Any lookup exception, including a
        // non-numeric gid, keeps the name unchanged.
        mSubscription = ContactCacheManager.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.USER, uid)
                .map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence charSequence) {
                        try {
                            GroupMember gm = _IMManager.instance.getMyGroups().getGroup(Long.parseLong
                                    (gid)).
                                    getGroupMemberByUid(uid);
                            if (gm == null) {// 被退出群组，添加（被退出）
                                charSequence = String.format(Locale.CHINA, "%s(%s)", charSequence,
                                        context.getResources().getString(R.string.im_chat_exit_group_text));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return charSequence;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                            mView.setReadText(context.getResources().getString
                                    (R.string.im_chat_group_message_person_unread, name));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the raw uid is shown instead of the name.
                        mView.setReadText(context.getResources().getString
                                (R.string.im_chat_group_message_person_unread, uid));
                    }
                });
    }

}
