/*
 * Extends the chat presenter contract for official-account chats with a subscription to the
 * account's status. It also extends the view with a call that receives the conversation together
 * with its menus.
 */
package com.nd.module_im.psp.ui.presenter;

import com.nd.module_im.im.presenter.IChatFragmentPresenter;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 公众号聊天页的 Presenter: 公众号的菜单, 公众号状态变更
 */
public interface IChatFragment_PspPresenter extends IChatFragmentPresenter {

    /**
     * 订阅公众号状态变更: 不再关注时关闭聊天
     */
    void initIOAStatusObserver();

    interface IView extends IChatFragmentPresenter.IView {
        /**
         * 公众号的菜单取到后显示在底部
         */
        void initPspMenuView(IConversation conversation, List<OfficialAccountMenu> menus);
    }
}
