/*
 * Contract between the group-sent message list screen and its presenter. The presenter fetches
 * messages by id and reports each page or failure back, reading the account id and uri from the
 * view.
 */
package com.nd.module_im.psp.ui.presenter;

import android.content.Context;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 公众号群发消息列表的 Presenter
 */
public interface IPspGroupSendMsgPresenter {

    /**
     * 取消息 id 小于 msgId(为 0 时从最新的起)的至多 size 条群发消息, 由新到旧
     */
    void getMoreMessages(long msgId, int size);

    void release();

    interface IView {
        void onMessageGet(List<ISDPMessage> messageList);

        void onGetMessageFaild(Throwable e);

        long getPspId();

        String getUri();

        Context getContext();
    }
}
