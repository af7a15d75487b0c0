/*
 * Group chat presenter contract: it adds member loading, a group space menu item and a name
 * refresh to the base chat presenter, plus a view hook for @-me tips.
 */
package com.nd.module_im.im.presenter;

import android.view.Menu;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;

/**
 * 群聊页的 Presenter: 群成员、群空间菜单
 */
public interface IChatFragment_GroupPresenter extends IChatFragmentPresenter {

    /**
     * 取群成员并预载他们的名字
     */
    void loadGroupMember();

    /**
     * 能打开群空间时加上它的菜单
     */
    void addGroupZoneMenuItem(Menu menu);

    /**
     * 群名改了后可再取名字
     */
    void setGetNameSubNull();

    interface IView extends IChatFragmentPresenter.IView {
        /**
         * 未读提示: 有 @我 的消息时提示它们
         */
        void initTipOperator(List<AtMeInfo> atMsgList);
    }
}
