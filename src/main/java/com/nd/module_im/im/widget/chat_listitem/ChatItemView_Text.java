/*
 * A chat list row for text and rich messages, with emotion codes decoded into images sized to the
 * text. A received burn-after-reading message first shows a click-to-view prompt. Tapping it
 * starts burning through MessageBurnerFactory and rebinds the row, which then shows the real text.
 * Long-press menus differ between rich and plain messages; the rest goes through
 * BaseChatItemViewHelper.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatItemHeadLongClick;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItemSwitch;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.core.im.messageBurn.MessageBurnerFactory;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * 聊天页文字消息(含图文混排, 以文字显示); 收到的阅后即焚文字点开才显示
 */
public class ChatItemView_Text extends LinearLayout implements IChatListItem, IChatListItemSwitch, IChatListItemRead {
    private final BaseChatItemViewHelper mHelper;
    private final TextView mTvContent;

    public ChatItemView_Text(Context context, boolean isSelf) {
        super(context);
        mHelper = new BaseChatItemViewHelper(context,
                isSelf ? R.layout.im_chat_list_item_text_send : R.layout.im_chat_list_item_text_receive, this);
        mTvContent = (TextView) findViewById(R.id.tv_chat_content);
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        mHelper.setData(message);
        // Plain text is used as it is, rich messages are converted by MessageUtils.rich2Text, and
        // any other type falls back to the raw message.
        String text = message instanceof ITextMessage ? ((ITextMessage) message).getText()
                : message instanceof IRichMessage ? MessageUtils.rich2Text(message) : message.getRawMessage();
        // Emotion images use the text size for both width and height, so they match the line.
        mTvContent.setText(EmotionManager.getInstance().decode(text, (int) mTvContent.getTextSize(), (int) mTvContent.getTextSize()));
        // 收到的阅后即焚消息点开才显示, 读后由 MessageBurnerFactory 焚毁
        boolean hidden = message.isBurn() && !message.isFromSelf() && !MessageBurnerFactory.INSTANCE.isBurning(message);
        // Own burn messages are never hidden; a received one stays hidden until isBurning reports
        // it. While hidden, the prompt overwrites the decoded text set above.
        if (hidden) {
            mTvContent.setText(R.string.im_chat_burn_message_click_to_view);
        }
        // The listener exists only while the text is hidden; a shown row has none and is made
        // non-clickable below.
        mTvContent.setOnClickListener(!hidden ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                // burn has to make isBurning true before setData runs again, or the prompt would
                // simply be shown again.
                MessageBurnerFactory.INSTANCE.burn(getData());
                setData(getData());
            }
        });
        mTvContent.setClickable(hidden);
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
    public void setLongClickListener(OnLongClickListener listener) {
        mTvContent.setOnLongClickListener(listener);
        mTvContent.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick) {
        mHelper.setChatItemHeadLongClick(iChatItemHeadLongClick);
    }

    @Override
    public void setHeadClickable(boolean isClickable) {
        mHelper.setHeadClickable(isClickable);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // Rich messages get rich menus; everything else gets text menus.
        return getData() instanceof IRichMessage ? template.createRichMenus(getData()) : template.createTextMenus(getData());
    }

    @Override
    public void destroy() {
        mHelper.quitView();
    }

    @Override
    public void setMultiCheck(boolean show, ChatMultiCheckCallback callback) {
        mHelper.setMultiCheck(show, callback);
    }

    @Override
    public void setConversationId(String conversationId) {
        // Passes whether the bound message is one's own, or false when no message is bound yet.
        mHelper.setMessageReadPresenter(conversationId, getData() != null && getData().isFromSelf());
    }
}
