/*
 * Renders a link message into its row and resends it on request. setData hides the title and
 * source when they are empty and shows the summary, or the URL, with emotion codes decoded at the
 * given text size. It then loads the picture as a thumbnail-size URL. doResend sends the same
 * message object again through its conversation.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/**
 * 链接行: 标题、来源、摘要(没有摘要时为链接本身)与图片; 发送失败时重发
 */
public class LinkItemPresenter {

    public interface View {
        void displayLinkImage(String url);

        void setTitleVisibility(boolean isVisible);

        void setFromVisibility(boolean isVisible);

        void setLinkTitle(String title);

        void setLinkFrom(String content);

        void setTextSpan(CharSequence textSpan);
    }

    private final View mView;

    public LinkItemPresenter(View view) {
        mView = view;
    }

    public void setData(ILinkMessage message, int textSize) {
        mView.setTitleVisibility(!TextUtils.isEmpty(message.getTitle()));
        mView.setLinkTitle(message.getTitle());
        mView.setFromVisibility(!TextUtils.isEmpty(message.getFrom()));
        mView.setLinkFrom(message.getFrom());
        // An empty or null summary falls back to the link URL, so the text area shows the link
        // itself.
        String text = TextUtils.isEmpty(message.getSummary()) ? message.getUrl() : message.getSummary();
        mView.setTextSpan(EmotionManager.getInstance().decode(text, textSize, textSize));
        // With no picture file the URL is null, and that null is still passed to getFullImageUrl
        // and on to the view.
        String image = message.getPictureFile() == null ? null : message.getPictureFile().getUrl();
        mView.displayLinkImage(IMStringUtils.getFullImageUrl(image, IMConst.DEFAULT_THUMB_SIZE));
    }

    public void doResend(Context context, ILinkMessage message) {
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        // If the conversation id matches no conversation, the resend does nothing.
        if (conversation != null) {
            conversation.sendMessage(message);
        }
    }
}
