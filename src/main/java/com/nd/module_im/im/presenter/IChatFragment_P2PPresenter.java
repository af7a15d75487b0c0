/*
 * One-to-one chat presenter contract. Its view hands the presenter the subtitle view, the detail
 * menu item and the flower slot, and reports whether the fragment is still added.
 */
package com.nd.module_im.im.presenter;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * 单聊页的 Presenter: 对方在线状态、阅后即焚、送花、红包与电话
 */
public interface IChatFragment_P2PPresenter extends IChatFragmentPresenter {

    /**
     * 查对方在线状态, 显示在副标题
     */
    void notifyOnlineStatus();

    /**
     * 会话建立(服务端会话 id 已知)的广播
     */
    void doOnReceiveBroadcast(Intent intent);

    boolean showOnlineStatus();

    boolean isBurnEnabled();

    /**
     * 取对方电话(ERP)
     */
    void getQuickPhone();

    /**
     * 给对方发红包
     */
    void goRedEvenlope();

    interface IView extends IChatFragmentPresenter.IView {
        void initSendFlowerView(View flowerView);

        TextView getTvSubTitle();

        /**
         * 对方正在输入
         */
        void changeTypingStatus(boolean isTyping);

        MenuItem getDetailMenu();

        void refreshDetailMenu();

        /**
         * Lets the presenter check that the fragment is still added before it updates the view.
         */
        boolean isFragmentAdded();
    }
}
