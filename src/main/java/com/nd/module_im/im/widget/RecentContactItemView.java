/*
 * Holds and fills one row of the recent conversations list. bind clears the previous row's
 * subscriptions, stores the new conversation, and fills the name, avatar, preview text, unread
 * badge and time. It then subscribes to name lookups and to the minute ticks from
 * TimeBroadCastManager. Click and long-press listeners are set once in the constructor and read
 * whatever conversation was bound last, so bind must run before the row can be tapped. detach
 * drops the subscriptions when the row stops showing.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.TimeBroadCastManager;
import com.nd.module_im.im.viewmodel.IRecentConversation;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 最近会话的一行: 头像、名字、最后的消息(有草稿时为草稿)、时间与未读数(多于 99 为 99+); 点击进入聊天, 长按弹出它的菜单
 */
public class RecentContactItemView extends RecyclerView.ViewHolder {
    private final ImageView mIvAvatar;
    private final TextView mTvName;
    private final TextView mTvContent;
    private final TextView mTvTime;
    private final TextView mTvUnread;
    /**
     * Holds this row's name and time subscriptions. clear ends them but leaves the composite
     * usable for the next bind.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private IRecentConversation mConversation;

    public RecentContactItemView(View itemView) {
        super(itemView);
        mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_recent_avatar);
        mTvName = (TextView) itemView.findViewById(R.id.tv_recent_name);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_recent_content);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_recent_time);
        mTvUnread = (TextView) itemView.findViewById(R.id.tv_recent_unread);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the conversation bound at click time, not at construction, because the
                // holder is reused for other rows.
                IConversation conversation = mConversation.getConversation();
                // The name passed on is whatever the row shows now, which is still the contact id
                // if the display name hasn't arrived yet.
                ActivityUtil.goChatActivity(v.getContext(), mConversation.getContactId(), conversation.getConversationId(),
                        String.valueOf(mTvName.getText()), isGroup(conversation));
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v.getContext());
                return true;
            }
        });
    }

    /**
     * 长按一行: 置顶或取消置顶、有未读时标为已读、删除会话
     */
    private void showMenu(Context context) {
        final IConversation conversation = mConversation.getConversation();
        final List<Integer> items = new ArrayList<>();
        // A top time above 0 means the conversation is pinned, so the first item either unpins or
        // pins.
        items.add(ConversationUtils.getTopTime(conversation) > 0 ? R.string.im_chat_cancel_top : R.string.im_chat_top);
        // Mark-read is offered only when there are unread messages, so item positions shift. The
        // actions below look up the chosen string id instead of the position.
        if (conversation.getUnreadMessageAmount() > 0) {
            items.add(R.string.im_chat_mark_read);
        }
        items.add(R.string.im_chat_delete);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = context.getString(items.get(i));
        }
        new MaterialDialog.Builder(context).items(labels).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // The position maps back to the string id in the same list that built the labels.
                int item = items.get(which);
                if (item == R.string.im_chat_delete) {
                    _IMManager.instance.removeConversation(conversation.getConversationId());
                } else if (item == R.string.im_chat_mark_read) {
                    ConversationUtils.setAllMessageRead(conversation.getConversationId());
                } else {
                    // Only the top and cancel-top items get here, and pinning is asked for only
                    // when the chosen item was top.
                    ConversationUtils.switchTopTime(conversation, item == R.string.im_chat_top);
                }
            }
        }).show();
    }

    private static boolean isGroup(IConversation conversation) {
        return conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
    }

    public void bind(IRecentConversation recent) {
        // A reused holder would otherwise keep its old name subscription, and a late name for the
        // previous contact could overwrite this row.
        detach();
        mConversation = recent;
        final IConversation conversation = recent.getConversation();
        // The contact id is shown as a placeholder until the display name lookup emits.
        mTvName.setText(recent.getContactId());
        mSubscriptions.add(ContactCacheManager.getInstance()
                .getDisplayName(isGroup(conversation) ? ContactCacheType.GROUP : ContactCacheType.USER, recent.getContactId())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence name) {
                        mTvName.setText(name);
                    }
                }));
        // Only numeric contact ids are used for an avatar lookup. Others fall back to the default
        // circle image.
        try {
            ContentServiceAvatarManager.displayAvatar(Long.parseLong(recent.getContactId()), mIvAvatar);
        } catch (NumberFormatException e) {
            mIvAvatar.setImageResource(R.drawable.contentservice_ic_circle_default);
        }
        String draft = ConversationUtils.getDraft(conversation);
        ISDPMessage latest = conversation.getLatestMessage();
        // A non-empty draft takes precedence over the latest message. No message and no draft
        // leaves the content empty.
        mTvContent.setText(!TextUtils.isEmpty(draft) ? itemView.getContext().getString(R.string.im_chat_draft, draft)
                : latest == null ? "" : MessageUtils.getSummary(itemView.getContext(), latest));
        int unread = conversation.getUnreadMessageAmount();
        mTvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as 99+, so 150 becomes 99+, and 0 hides the badge.
        mTvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        showTime(latest);
        // On each tick the latest message is read again from the conversation, so the time follows
        // messages that arrived after binding.
        mSubscriptions.add(TimeBroadCastManager.INSTANCE.getTimeChanged().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showTime(conversation.getLatestMessage());
            }
        }));
    }

    private void showTime(ISDPMessage latest) {
        // Seconds from getTimeSeconds are multiplied by 1000 to get the milliseconds the formatter
        // takes.
        mTvTime.setText(latest == null ? "" : TimeUtils.getVTLastTime(MessageUtils.getTimeSeconds(latest) * 1000, false));
    }

    /**
     * 行不再显示时停止更新名字与时间
     */
    public void detach() {
        // Both the name and the tick subscriptions end here. bind can add new ones afterwards.
        mSubscriptions.clear();
    }
}
