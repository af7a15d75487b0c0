/*
 * Drives the chat message list over a message list that the caller owns, plus one header row at
 * position 0, so message i sits at position i + 1. getItemViewType maps each message to an even
 * row type by its kind and adds 1 for messages sent by the user; onCreateViewHolder reverses this
 * to build the matching item view. onBindViewHolder passes the message and the adapter's current
 * settings (multi-check, photo downloader, audio click, head long click, long click) into the
 * item. The setters only store values, so a change shows only after rows are rebound, for example
 * through refresh. Long clicks open a menu dialog, which is kept so clearLongClickDialog can close
 * it.
 */
package com.nd.module_im.im.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Box;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_File;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Link;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_MultiForward;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_PCFile;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Video;
import com.nd.module_im.im.widget.chat_listitem.PhotoViewDownloadable;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Picture;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_System;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Text;
import com.nd.module_im.im.widget.chat_listitem.IChatListItemRead;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuHelper;
import com.nd.module_im.viewInterface.chat.longClick.template.DefaultMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.StreamMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * 聊天页的消息列表: 第 0 行为取更早消息时的进度(取完时为空行), 消息 i 在第 i + 1 行; 各类消息用各自的行,
 * 长按行时弹出它的菜单
 */
public class SDPMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 各类行的类型为偶数, 自己发的消息的行再加 1
     */
    private static final int TYPE_HEADER = 0;
    /**
     * Each type is even so the lowest bit can carry the sent-by-self flag; a new type must be even
     * and must not equal any existing type or that type plus 1.
     */
    private static final int TYPE_SYSTEM = 2;
    private static final int TYPE_TEXT = 4;
    private static final int TYPE_PICTURE = 6;
    private static final int TYPE_AUDIO = 8;
    private static final int TYPE_FILE = 10;
    private static final int TYPE_LINK = 12;
    private static final int TYPE_MULTI_FORWARD = 14;
    private static final int TYPE_PC_FILE = 16;
    private static final int TYPE_VIDEO = 18;
    private static final int TYPE_BOX = 20;

    private final Activity mActivity;
    /**
     * Not copied: after the caller changes this list, it must notify the adapter.
     */
    private final List<ISDPMessage> mMessages;
    private final IConversation mConversation;
    /**
     * Starts true, so the header shows progress until removeMoreProgressBar is called.
     */
    private boolean mHasMore = true;
    private boolean mIsMultiCheck;
    private boolean mIsOnZoom;
    private ChatMultiCheckCallback mMultiCheckCallback;
    private PhotoViewExtraDownloader mPhotoViewExtraDownloader;
    private ChatItemView_Audio.OnAudioClick mOnAudioClick;
    private IChatItemHeadLongClick mChatItemHeadLongClick;
    /**
     * Default factory: a fresh default menu template is built for each long click unless
     * setMessageLongClickMenuFactory replaces it.
     */
    private IMessageLongClickMenuTemplate.Factory mMenuFactory = new IMessageLongClickMenuTemplate.Factory() {
        @Override
        public IMessageLongClickMenuTemplate newTemplate() {
            return new DefaultMessageLongClickMenuTemplate();
        }
    };
    private MaterialDialog mLongClickDialog;

    public SDPMessageAdapter(Activity activity, RecyclerView recyclerView, List<ISDPMessage> messages, IConversation conversation) {
        mActivity = activity;
        mMessages = messages;
        mConversation = conversation;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty message list still gives a count of 1.
        return mMessages.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // Position 1 is message 0, because of the header.
        ISDPMessage message = mMessages.get(position - 1);
        // Checked first, so a recalled or shake message shows as a system row whatever its class.
        // System rows never get the +1 for self.
        if (MessageUtils.isRecalledMessage(message) || MessageUtils.isShakeMessage(message)) {
            return TYPE_SYSTEM;
        }
        // The first matching check wins: a message that implements several of these interfaces
        // gets the earliest type, and anything that matches none is shown as text.
        int type = message instanceof IPictureMessage ? TYPE_PICTURE
                : message instanceof IAudioMessage ? TYPE_AUDIO
                : message instanceof IFileMessage ? TYPE_FILE
                : message instanceof ILinkMessage ? TYPE_LINK
                : message instanceof IAssociateMessage ? TYPE_MULTI_FORWARD
                : message instanceof StreamMessageImpl ? TYPE_PC_FILE
                : message instanceof IVideoMessage ? TYPE_VIDEO
                : message instanceof IBoxMessage ? TYPE_BOX : TYPE_TEXT;
        // A picture sent by the user gives 6 + 1 = 7; a received one gives 6.
        return type + (message.isFromSelf() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // For 7 the type is odd, so isSelf is true and 7 - 1 = 6 selects the picture row; header
        // and system types are even, so they are never treated as self.
        boolean isSelf = viewType % 2 == 1;
        switch (viewType - (isSelf ? 1 : 0)) {
            case TYPE_HEADER:
                // The header is a bare ProgressBar, not an IChatListItem, which is why
                // onBindViewHolder returns for position 0 before it casts.
                view = new ProgressBar(mActivity);
                break;
            case TYPE_SYSTEM:
                view = new ChatItemView_System(mActivity);
                break;
            case TYPE_PICTURE:
                view = new ChatItemView_Picture(mActivity, isSelf);
                break;
            case TYPE_AUDIO:
                view = new ChatItemView_Audio(mActivity, isSelf);
                break;
            case TYPE_FILE:
                view = new ChatItemView_File(mActivity, isSelf);
                break;
            case TYPE_LINK:
                view = new ChatItemView_Link(mActivity, isSelf);
                break;
            case TYPE_MULTI_FORWARD:
                view = new ChatItemView_MultiForward(mActivity, isSelf);
                break;
            case TYPE_PC_FILE:
                view = new ChatItemView_PCFile(mActivity, isSelf);
                break;
            case TYPE_VIDEO:
                view = new ChatItemView_Video(mActivity, isSelf);
                break;
            case TYPE_BOX:
                view = new ChatItemView_Box(mActivity, R.layout.im_chat_list_item_box, isSelf);
                break;
            // Reached for TYPE_TEXT and its self variant.
            default:
                view = new ChatItemView_Text(mActivity, isSelf);
                break;
        }
        // RecyclerView needs its own LayoutParams; rows fill the width and wrap their height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // INVISIBLE rather than GONE, so the header row keeps its space once there is nothing
            // more to load.
            holder.itemView.setVisibility(mHasMore ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        // Every non-header view built above must implement IChatListItem, or this cast fails.
        IChatListItem item = (IChatListItem) holder.itemView;
        item.setData(mMessages.get(position - 1));
        // The conversation id is given only to items that track read state, and only when the
        // adapter was given a conversation.
        if (item instanceof IChatListItemRead && mConversation != null) {
            ((IChatListItemRead) item).setConversationId(mConversation.getConversationId());
        }
        if (item instanceof IChatListItemSwitch) {
            ((IChatListItemSwitch) item).setMultiCheck(mIsMultiCheck, mMultiCheckCallback);
        }
        if (item instanceof PhotoViewDownloadable) {
            ((PhotoViewDownloadable) item).setPhotoViewExtraDownloader(mPhotoViewExtraDownloader);
        }
        if (item instanceof ChatItemView_Audio) {
            ((ChatItemView_Audio) item).setOnAudioClick(mOnAudioClick);
        }
        item.setChatItemHeadLongClick(mChatItemHeadLongClick);
        // In multi-check mode, head clicks and the long-click menu are turned off for the row.
        item.setHeadClickable(!mIsMultiCheck);
        item.setLongClickListener(mIsMultiCheck ? null : mOnLongClickListener);
    }

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object tag = v.getTag();
            // The listener may be attached to a child view whose tag holds the item, or to the
            // item view itself; any other view gets no menu.
            IChatListItem item = tag instanceof IChatListItem ? (IChatListItem) tag : v instanceof IChatListItem ? (IChatListItem) v : null;
            // Returning false leaves the long click unconsumed, for example while a zoomed view is
            // showing.
            if (item == null || mIsOnZoom) {
                return false;
            }
            // A new template is built for each long click, and the dialog is kept so
            // clearLongClickDialog can close it later.
            mLongClickDialog = MessageLongClickMenuHelper.showLongClickMenus(mActivity, item.getData(),
                    item.getLongClickMenus(mMenuFactory.newTemplate()), mMultiCheckCallback);
            // The long click counts as handled only when the helper actually showed a dialog.
            return mLongClickDialog != null;
        }
    };

    /**
     * 没有更早的消息了: 第 0 行不再显示进度
     */
    public void removeMoreProgressBar(boolean hasMessages) {
        // Only row 0 is rebound; message rows are left as they are.
        mHasMore = false;
        notifyItemChanged(0);
    }

    /**
     * 消息被删除或撤回时收起它的长按菜单
     */
    public void clearLongClickDialog(ISDPMessage message) {
        // Closes the dialog only when its view's tag equals this message, so an open menu for
        // another message stays open.
        if (mLongClickDialog != null && message.equals(mLongClickDialog.getView().getTag())) {
            mLongClickDialog.dismiss();
            mLongClickDialog = null;
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public List<ISDPMessage> getList() {
        return mMessages;
    }

    /**
     * While this is true, long clicks open no menu.
     */
    public void setIsOnZoom(boolean isOnZoom) {
        mIsOnZoom = isOnZoom;
    }

    /**
     * Takes effect as each row is next bound.
     */
    public void setMultiCheck(boolean isMultiCheck) {
        mIsMultiCheck = isMultiCheck;
    }

    public boolean getMultiCheck() {
        return mIsMultiCheck;
    }

    public void setMultiCheckCallback(ChatMultiCheckCallback multiCheckCallback) {
        mMultiCheckCallback = multiCheckCallback;
    }

    public void setPhotoViewExtraDownloader(PhotoViewExtraDownloader photoViewExtraDownloader) {
        mPhotoViewExtraDownloader = photoViewExtraDownloader;
    }

    public void setOnAudioClick(ChatItemView_Audio.OnAudioClick onAudioClick) {
        mOnAudioClick = onAudioClick;
    }

    public void setChatItemHeadLongClick(IChatItemHeadLongClick chatItemHeadLongClick) {
        mChatItemHeadLongClick = chatItemHeadLongClick;
    }

    /**
     * Used on each later long click; rows that are already showing need no rebind.
     */
    public void setMessageLongClickMenuFactory(IMessageLongClickMenuTemplate.Factory factory) {
        mMenuFactory = factory;
    }
}
