/*
 * Binds the parts every chat row shares: time, avatar, sender name in groups, sending spinner,
 * failure icon, read tip and multi-select checkbox. The constructor inflates the given layout into
 * the row and wires the avatar clicks. setData rebinds everything for a recycled row, and the
 * click handlers act only once a message is stored. Both setData and setMessageReadPresenter end
 * in replyUnreadTipVisibility: a group presenter, once created, renders the tip, otherwise the
 * single-chat "messageRead" extra decides. quitView releases the name lookup and the presenter.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.GroupMessageReadStatusPresenter;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.smartcan.appfactory.AppFactory;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 聊天行的公共部分: 时间、头像、群里的发送者名字、发送中与失败、已读与多选; 行的布局装进行里
 */
public class BaseChatItemViewHelper implements IMessageReadStatusPresenter.View {
    private final TextView mTvTime;
    private final ImageView mIvAvatar;
    private final TextView mTvName;
    private final View mPbSending;
    private final View mIvFailed;
    private final TextView mTvReadTip;
    private final CheckBox mCbCheck;
    /**
     * Message currently bound; null until the first setData, and each listener checks it before
     * acting.
     */
    private ISDPMessage mMessage;
    private IChatItemHeadLongClick mHeadLongClick;
    /**
     * Starts true; setHeadClickable(false) stops avatar taps from opening the profile page.
     */
    private boolean mHeadClickable = true;
    private boolean mIsSelf;
    /**
     * Set by setMessageReadPresenter; the read tip can show only when this and mIsSelf are both
     * true.
     */
    private boolean mShowReadTip;
    private ChatMultiCheckCallback mMultiCheckCallback;
    /**
     * Pending display-name lookup for the bound sender; cancelled on each rebind so a late name
     * for the previous message cannot overwrite this row.
     */
    private Subscription mNameSubscription;
    /**
     * Created once, the first time setMessageReadPresenter sees a group conversation; stays null
     * otherwise.
     */
    private IMessageReadStatusPresenter mGroupReadPresenter;

    public BaseChatItemViewHelper(Context context, int layout, LinearLayout row) {
        row.setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot true, so the layout's views become children of the row and
        // the lookups below search the row.
        LayoutInflater.from(context).inflate(layout, row, true);
        mTvTime = (TextView) row.findViewById(R.id.tv_chat_time);
        mIvAvatar = (ImageView) row.findViewById(R.id.iv_chat_avatar);
        mTvName = (TextView) row.findViewById(R.id.tv_chat_name);
        mPbSending = row.findViewById(R.id.pb_chat_sending);
        mIvFailed = row.findViewById(R.id.iv_chat_send_failed);
        mTvReadTip = (TextView) row.findViewById(R.id.tv_chat_read_tip);
        mCbCheck = (CheckBox) row.findViewById(R.id.cb_chat_multi_check);
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeadClickable && mMessage != null) {
                    // Opens the profile page of the bound message's sender, passing the sender as
                    // uid.
                    AppFactory.instance().goPage(v.getContext(), "cmp://com.nd.social.me/me_HomePage?uid=" + mMessage.getSender());
                }
            }
        });
        mIvAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Leaves the long press unconsumed when no listener is set, no message is bound or
                // the message is the user's own.
                if (mHeadLongClick == null || mMessage == null || mMessage.isFromSelf()) {
                    return false;
                }
                mHeadLongClick.onHeadLongClick(mMessage.getSender());
                return true;
            }
        });
    }

    /**
     * Called on every bind of a recycled row, so each part is set both ways (shown or hidden)
     * rather than only turned on.
     */
    public void setData(ISDPMessage message) {
        mMessage = message;
        mIsSelf = message.isFromSelf();
        String time = message.getExtraValue("time");
        mTvTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(time)) {
            // The extra holds seconds; multiplying by 1000 gives milliseconds, e.g. "60" becomes
            // 60000.
            mTvTime.setText(TimeUtils.getVTLastTime(Long.parseLong(time) * 1000, true));
        }
        try {
            // A sender that does not parse as a long falls back to the default circle avatar
            // instead of throwing.
            ContentServiceAvatarManager.displayAvatar(Long.parseLong(message.getSender()), mIvAvatar);
        } catch (NumberFormatException e) {
            mIvAvatar.setImageResource(R.drawable.contentservice_ic_circle_default);
        }
        // Cancels the lookup started for the previous message so its result cannot land on this
        // row.
        if (mNameSubscription != null) {
            mNameSubscription.unsubscribe();
        }
        mTvName.setVisibility(MessageUtils.needShowName(message) ? View.VISIBLE : View.GONE);
        if (mTvName.getVisibility() == View.VISIBLE) {
            // The raw sender id shows at once; the subscription replaces it with the display name
            // when the cache delivers one.
            mTvName.setText(message.getSender());
            mNameSubscription = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, message.getSender())
                    .subscribe(new Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence name) {
                            mTvName.setText(name);
                        }
                    });
        }
        // The spinner shows only while the status is SEND_SENDING.
        mPbSending.setVisibility(message.getStatus() == MessageStatus.SEND_SENDING ? View.VISIBLE : View.GONE);
        // Both a failed send and a forbidden send show the failure icon.
        setFailedSendVisibility(message.getStatus() == MessageStatus.SEND_FAIL || message.getStatus() == MessageStatus.SEND_FORBIDDEN);
        replyUnreadTipVisibility();
        // The listener is detached while the stored state is restored; otherwise setChecked would
        // fire it and report a check or uncheck the user never made.
        mCbCheck.setOnCheckedChangeListener(null);
        // The check state lives in the message's "checked" extra, so it survives row recycling;
        // only the exact string "true" counts as checked.
        mCbCheck.setChecked("true".equals(message.getExtraValue("checked")));
        mCbCheck.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    /**
     * Keeps the "checked" extra in step with the box and tells the multi-select callback, if one
     * is set, which message changed.
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mMessage == null) {
                return;
            }
            if (isChecked) {
                mMessage.addExtValue("checked", "true", false);
                if (mMultiCheckCallback != null) {
                    mMultiCheckCallback.check(mMessage);
                }
            } else {
                mMessage.removeExtraValue("checked", false);
                if (mMultiCheckCallback != null) {
                    mMultiCheckCallback.unCheck(mMessage);
                }
            }
        }
    };

    public ISDPMessage getMessage() {
        return mMessage;
    }

    public void setFailedIconClick(View.OnClickListener listener) {
        mIvFailed.setOnClickListener(listener);
    }

    public void setFailedSendVisibility(boolean visible) {
        mIvFailed.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the value as the checkbox tag instead of applying it; setMultiCheck reads it later.
     * GONE bars the box from showing in multi-select mode, and any other value allows it.
     */
    public void setMultiCheckVisibility(int visibility) {
        mCbCheck.setTag(visibility);
    }

    /**
     * 多选时显示勾选框(行允许多选时)
     */
    public void setMultiCheck(boolean isMultiCheck, ChatMultiCheckCallback callback) {
        mMultiCheckCallback = callback;
        // Allowed unless the tag equals Integer GONE, so an untagged box (null tag) is allowed.
        // Example: tag GONE with isMultiCheck true still hides the box.
        boolean allowed = !Integer.valueOf(View.GONE).equals(mCbCheck.getTag());
        mCbCheck.setVisibility(isMultiCheck && allowed ? View.VISIBLE : View.GONE);
    }

    public void setChatItemHeadLongClick(IChatItemHeadLongClick headLongClick) {
        mHeadLongClick = headLongClick;
    }

    public void setHeadClickable(boolean clickable) {
        mHeadClickable = clickable;
    }

    /**
     * 自己发出的消息显示对方是否已读(单聊 messageRead: read / unread / 读的时间; 群由 GroupMessageReadStatusPresenter 显示 receipt)
     */
    public void setMessageReadPresenter(String conversationId, boolean isSelf) {
        // Kept apart from mIsSelf, which comes from the message; both must be true for a tip to
        // appear.
        mShowReadTip = isSelf;
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        // The conversation is looked up on every call, but the group presenter is created only
        // once; a later call with a single-chat id keeps an existing group presenter.
        if (mGroupReadPresenter == null && conversation instanceof IConversation_GRP) {
            mGroupReadPresenter = new GroupMessageReadStatusPresenter();
            // This helper becomes the presenter's view, so the presenter drives the read-tip
            // setters below.
            mGroupReadPresenter.setView(this);
        }
        replyUnreadTipVisibility();
    }

    @Override
    public void setUnreadTipVisibility(boolean visible) {
        mTvReadTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReadTextColor(int color) {
        mTvReadTip.setTextColor(color);
    }

    @Override
    public void setReadText(CharSequence text) {
        mTvReadTip.setText(text);
    }

    @Override
    public void setReadTipClick(View.OnClickListener listener) {
        mTvReadTip.setOnClickListener(listener);
    }

    public void replyUnreadTipVisibility() {
        // Group case: the presenter gets the message and sets the tip's text and visibility
        // itself, so this method returns at once.
        if (mGroupReadPresenter != null && mMessage != null && mShowReadTip && mIsSelf) {
            mGroupReadPresenter.setMessageReadStatus(mTvReadTip.getContext(), mMessage);
            return;
        }
        // Otherwise a tip needs a bound message that the user sent and that has SEND_SUCCESS
        // status. For example, SEND_SENDING gives null and so a hidden tip.
        String read = mMessage == null || !mShowReadTip || !mIsSelf || mMessage.getStatus() != MessageStatus.SEND_SUCCESS
                ? null : mMessage.getExtraValue("messageRead");
        if (!TextUtils.isEmpty(read)) {
            // "unread" shows the unread string; any other non-empty value, such as "read" or a
            // read time, shows the read string.
            mTvReadTip.setText("unread".equals(read) ? R.string.im_chat_message_unread : R.string.im_chat_message_read);
        }
        setUnreadTipVisibility(!TextUtils.isEmpty(read));
    }

    /**
     * Destroys the group presenter, if any, and cancels a pending display-name lookup.
     */
    public void quitView() {
        if (mGroupReadPresenter != null) {
            mGroupReadPresenter.destroy();
        }
        if (mNameSubscription != null) {
            mNameSubscription.unsubscribe();
        }
    }
}
