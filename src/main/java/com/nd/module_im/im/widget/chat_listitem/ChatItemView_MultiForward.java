/*
 * Shows one merged-forward chat message as a list row and opens its detail screen when the content
 * area is tapped. The helper inflates the send or receive layout, holds the current message and
 * handles the shared row parts. setData fills in the title, an emotion-decoded summary and an
 * optional thumbnail. The retry handler and onClick both read the message back from the helper, so
 * they rely on setData having run first. Most interface methods pass straight through to the
 * helper.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.module_im.im.viewmodel.IMultiMsgActivitySupportMenu;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatItemView_MultiForward extends LinearLayout implements
        IChatListItem, IChatListItemSwitch, IChatListItemRead, View.OnClickListener {

    /**
     * Owns the inflated layout and the bound message, and getData, onClick and the failed-icon
     * handler all read the message from it.
     */
    private final BaseChatItemViewHelper mHelper;

    /**
     * Fixed at construction and passed on by setConversationId, so read state is set up
     * differently for sent and received rows.
     */
    private boolean mIsSelf;

    private TextView mTvTitle;
    private TextView mTvContent;
    private ImageView mIvImage;
    private View mContentLn;

    public ChatItemView_MultiForward(Context context, boolean bIsSelf) {
        super(context);
        mIsSelf = bIsSelf;
        // A true bIsSelf inflates the send layout and false the receive one, with this view as the
        // container. findView must run after this, or its lookups find nothing.
        mHelper = new BaseChatItemViewHelper(context,
                bIsSelf ?
                        R.layout.im_chat_list_item_multi_forward_send :
                        R.layout.im_chat_list_item_multi_forward_receive, this);
        mHelper.setMultiCheckVisibility(VISIBLE);
        findView();
    }

    private void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_multi_forward_title);
        mTvContent = (TextView) findViewById(R.id.tv_multi_forward_content);
        mContentLn = findViewById(R.id.contact_ln);
        mIvImage = (ImageView) findViewById(R.id.ivImage);
        // Retry looks up the conversation by the message's conversation id and does nothing if
        // none is found. Otherwise it deletes the failed message and then sends the same object
        // again.
        mHelper.setFailedIconClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ISDPMessage msg = mHelper.getMessage();
                IConversation conv = _IMManager.instance.getConversation(msg.getConversationId());
                if (conv != null) {
                    conv.deleteMessage(msg);
                    conv.sendMessage(msg);
                }
            }
        });
        mContentLn.setOnClickListener(this);
    }


    @Override
    public void setData(@NonNull ISDPMessage message) {
        mHelper.setData(message);
        // The cast assumes every message bound to this row is an IAssociateMessage, and any other
        // type throws ClassCastException here.
        IAssociateMessage msgMulti = (IAssociateMessage) message;

        mTvTitle.setText(msgMulti.getTitle());
        // The text size in pixels, truncated to an int, is used as both width and height for
        // emotion images so they match the text, for example 42.7f becomes 42.
        int sizePx = (int)mTvContent.getTextSize();
        String sContent = msgMulti.getSummary();
        // A null or empty summary clears the text instead of going through the emotion decoder.
        if (!TextUtils.isEmpty(sContent)) {
            mTvContent.setText(EmotionManager.getInstance().decode(sContent, sizePx, sizePx));
        } else {
            mTvContent.setText(null);
        }

        IPictureFile imgFile = msgMulti.getImg();
        if (imgFile == null) {
            mIvImage.setVisibility(GONE);
        } else {
            String sImgurl;
            if (!TextUtils.isEmpty(imgFile.getUrl())) {
                sImgurl = IMStringUtils.getFullImageUrl(imgFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
            } else {
                sImgurl = "file://" + imgFile.getPath();
            }

            if (!TextUtils.isEmpty(sImgurl)) {
                ChatImageLoader.getInstance().displayImage(sImgurl, mIvImage, IMGlobalVariable.chatDisplayOptions);
                mIvImage.setVisibility(VISIBLE);
            } else {
                mIvImage.setVisibility(GONE);
            }
        }
    }

    @Override
    public ISDPMessage getData() {
        return mHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        // Only the content area gets the long-click listener, not the whole row.
        mContentLn.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void setHeadClickable(boolean bHeadClickable) {
        mHelper.setHeadClickable(bHeadClickable);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // The menu set is chosen by the template's multi-forward builder for the bound message.
        return template.createMultiForwardMenus(getData());
    }

    @Override
    public void destroy() {
        mHelper.quitView();
    }

    @Override
    public void setConversationId(String sConvId) {
        mHelper.setMessageReadPresenter(sConvId, mIsSelf);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, ChatMultiCheckCallback callback) {
        mHelper.setMultiCheck(isMultiCheck, callback);
    }

    @Override
    public void onClick(View v) {
        ISDPMessage msg = mHelper.getMessage();
        IAssociateMessage msgMulti = (IAssociateMessage) msg;

        boolean supportContextMenu = false;
        // The context may be a theme wrapper, so it is unwrapped to the hosting activity first.
        // Menus are enabled only if that activity implements the interface and reports them
        // enabled, and they stay false otherwise.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(v.getContext());
        if (activity instanceof IMultiMsgActivitySupportMenu) {
            supportContextMenu = ((IMultiMsgActivitySupportMenu) activity).enableMultMsgActivityMenu();
        }

        MultiForwardMsgActivity.start(v.getContext(), msgMulti.getTitle(), msgMulti, supportContextMenu);
    }
}
