/*
 * Shows a given raw message text as a row's real content, without changing it.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 多语言消息的显示内容: 这里只有消息自带的语言(别的语言包没有服务提供), 即原报文
 */
public class MultiLanguageItemPresenter {

    public interface View {
        void setRealContent(CharSequence realMessage);
    }

    private final View mView;

    public MultiLanguageItemPresenter(View view) {
        mView = view;
    }

    public void replaceRawMessage(ISDPMessage message, String rawMessage) {
        // rawMessage goes straight to the view, so a null value reaches setRealContent as it is.
        mView.setRealContent(rawMessage);
    }
}
