/*
 * Group chat fragment that swaps in the burn-after-reading presenter through the newPresenter
 * hook. It shows or hides an empty-chat tip in the shared mTvTip view.
 */
package com.nd.module_im.im.fragment;

import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.im.presenter.IChatFragment_BurnMsgGroupPresenter;
import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_BurnMsgGroupPresenter;

/**
 * 阅后即焚群聊
 */
public class ChatFragment_BurnMsgGroup extends ChatFragment_Group implements IChatFragment_BurnMsgGroupPresenter.IView {

    @Override
    protected IChatFragment_GroupPresenter newPresenter() {
        // Called from ChatFragment_Group.initPresenter, so that method's attach and options-menu
        // setup apply to this presenter too.
        return new ChatFragment_BurnMsgGroupPresenter();
    }

    @Override
    public void addEmptyMessageTip() {
        mTvTip.setText(R.string.im_chat_burn_group_empty_tip);
        mTvTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeEmptyMessageTip() {
        mTvTip.setVisibility(View.GONE);
    }
}
