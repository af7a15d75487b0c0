/*
 * A centred one-line tip row for recalled and shake messages, built in code with no helper or
 * avatar. setData picks one of four strings, depending on whether the message was recalled and
 * whether it is one's own. Any message that was not recalled is shown as a shake. Only shake tips
 * respond to a long press.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天页居中的提示行: 撤回的消息与抖动
 */
public class ChatItemView_System extends LinearLayout implements IChatListItem {
    private final TextView mTvTip;
    private ISDPMessage mMessage;

    public ChatItemView_System(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTvTip = new TextView(context);
        // Gives the tip the same content id that the other rows use for their text.
        mTvTip.setId(R.id.tv_chat_content);
        addView(mTvTip);
    }

    @Override
    public void setData(ISDPMessage message) {
        mMessage = message;
        // For example, one's own recalled message shows the you-recalled string, and a received
        // message that was not recalled shows the other-shake string.
        int tip = MessageUtils.isRecalledMessage(message)
                ? message.isFromSelf() ? R.string.im_chat_you_recalled_message : R.string.im_chat_other_recalled_message
                : message.isFromSelf() ? R.string.im_chat_you_shake : R.string.im_chat_other_shake;
        mTvTip.setText(tip);
    }

    @Override
    public ISDPMessage getData() {
        return mMessage;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // Depends on setData having run first, since it checks the bound message; recall tips get
        // no long-click listener.
        if (MessageUtils.isShakeMessage(mMessage)) {
            mTvTip.setOnLongClickListener(listener);
            mTvTip.setTag(this);
        }
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
    }

    @Override
    public void setHeadClickable(boolean isClickable) {
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // Returns shake menus for any message, but only shake rows have a long-click listener that
        // leads here.
        return template.createShakeMenus(mMessage);
    }

    @Override
    public void destroy() {
    }
}
