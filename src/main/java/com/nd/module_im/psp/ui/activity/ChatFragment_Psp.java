/*
 * Provides the chat screen for an official-account conversation: it substitutes a psp presenter
 * for the base chat presenter, keeps the bottom input bar visible, and subscribes to status
 * changes once activity events are set up. When the presenter supplies menus, a menu view is built
 * a single time and attached to the bottom bar. A result code of 121 from the detail page ends the
 * chat through the host activity.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.psp.ui.presenter.IChatFragment_PspPresenter;
import com.nd.module_im.psp.ui.presenter.impl.ChatFragment_PspPresenter;
import com.nd.module_im.psp.ui.widget.PspMenuView;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * psp chatFragment
 */
public class ChatFragment_Psp extends ChatFragment implements IChatFragment_PspPresenter.IView {

    public static final int REQUEST_CODE_DETAIL = 120;

    private IChatFragment_PspPresenter mPspPresenter;

    private PspMenuView mPspMenuView;

    @Override
    protected void initPresenter(){
        mPspPresenter = new ChatFragment_PspPresenter();
        // The presenter is attached to this view before it is assigned as mChatPresenter, so one
        // object serves both as the psp presenter and as the chat presenter.
        mPspPresenter.onViewAttached(this);
        mChatPresenter = mPspPresenter;
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView() {
        super.initView();
        // Posted so the visibility change runs after the current initialization pass instead of
        // inside it.
        mBottomView.post(new Runnable() {
            @Override
            public void run() {
                mBottomView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initActivityEvent() {
        // This relies on initPresenter having already set mPspPresenter; otherwise the next call
        // would fail on null.
        super.initActivityEvent();
        // 订阅平台服务IOA状态变更事件
        mPspPresenter.initIOAStatusObserver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_DETAIL){
            // 121: the service was deleted in the detail page
            if(resultCode == 121){

                ((ChatUIInterface)getActivity()).onChatError();
            }
        }
    }


    @Override
    public void initPspMenuView(IConversation conversation, List<OfficialAccountMenu> menus) {
        // The null check on mPspPresenter means later calls never rebuild the menu. Null or empty
        // menus, or a missing bottom bar, leave it unbuilt.
        if (menus != null && !menus.isEmpty() && mBottomView != null && mPspMenuView == null) {
            mPspMenuView = new PspMenuView(getActivity(), conversation);
            mPspMenuView.bindData(menus);
            mBottomView.initMenuView(mPspMenuView, true);
        }
    }
}
