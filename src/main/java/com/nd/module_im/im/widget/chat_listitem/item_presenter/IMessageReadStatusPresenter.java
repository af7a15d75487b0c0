/*
 * Contract between a read-status presenter and the row part it drives. setView attaches the part,
 * setMessageReadStatus renders one message's status through the View setters, and destroy releases
 * the presenter.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 自己所发消息下的已读状态
 */
public interface IMessageReadStatusPresenter {
    void setView(View view);

    void setMessageReadStatus(Context context, ISDPMessage message);

    void destroy();

    /**
     * 聊天行上显示已读状态的部分
     */
    interface View {
        void setUnreadTipVisibility(boolean visible);

        void setReadTextColor(int color);

        void setReadText(CharSequence text);

        void setReadTipClick(android.view.View.OnClickListener listener);
    }
}
