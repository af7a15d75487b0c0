/*
 * Burn-after-reading group presenter contract; it only adds a view that shows and hides an
 * empty-chat tip.
 */
package com.nd.module_im.im.presenter;

/**
 * 阅后即焚群聊页的 Presenter
 */
public interface IChatFragment_BurnMsgGroupPresenter extends IChatFragment_GroupPresenter {

    interface IView extends IChatFragment_GroupPresenter.IView {
        /**
         * 没有消息时的提示
         */
        void addEmptyMessageTip();

        void removeEmptyMessageTip();
    }
}
