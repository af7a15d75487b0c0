/*
 * Group chat screen built on ChatFragment. It creates a group presenter through an overridable
 * factory, loads group members once the activity exists, adds a group space menu item and picks
 * the unread tip handler. When there are @-me messages, AtTipOperator shows a tip in mTvTip;
 * clicking it scrolls the message list to the first listed message.
 */
package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_GroupPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 群聊
 */
public class ChatFragment_Group extends ChatFragment implements IChatFragment_GroupPresenter.IView {

    @Override
    protected void initPresenter() {
        // Later callbacks cast mChatPresenter to IChatFragment_GroupPresenter, which is why
        // newPresenter returns that type.
        mChatPresenter = newPresenter();
        mChatPresenter.onViewAttached(this);
        setHasOptionsMenu(true);
    }

    protected IChatFragment_GroupPresenter newPresenter() {
        return new ChatFragment_GroupPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Members are loaded only when the presenter already has a conversation.
        if (mChatPresenter.getConversation() != null) {
            ((IChatFragment_GroupPresenter) mChatPresenter).loadGroupMember();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((IChatFragment_GroupPresenter) mChatPresenter).addGroupZoneMenuItem(menu);
    }

    @Override
    public int getGotoDetailIconRes() {
        return R.drawable.general_top_icon_group;
    }

    @Override
    public void initTipOperator(List<AtMeInfo> atMsgList) {
        // A null or empty list falls back to the default unread tip. Otherwise the list is copied,
        // so later additions or removals in the caller's list do not reach the tip.
        mTipOperator = atMsgList == null || atMsgList.isEmpty() ? new DefaultUnReadTipOperator()
                : new AtTipOperator(new ArrayList<>(atMsgList));
    }

    /**
     * 有 @我 的未读消息时提示它, 点提示跳到最早的那条
     */
    public class AtTipOperator extends DefaultUnReadTipOperator {
        /**
         * Copy of the @-me entries; checkTip targets its first entry.
         */
        private final ArrayList<AtMeInfo> mAtMsgList;

        AtTipOperator(ArrayList<AtMeInfo> atMsgList) {
            mAtMsgList = atMsgList;
        }

        public ArrayList<AtMeInfo> getAtMsgList() {
            return mAtMsgList;
        }

        @Override
        public void checkTip() {
            setTvTip(mAtMsgList);
        }

        public void setTvTip(ArrayList<AtMeInfo> atMsgList) {
            if (atMsgList == null || atMsgList.isEmpty()) {
                mTvTip.setVisibility(View.GONE);
                return;
            }
            // The id is fixed when the tip is set, so the click looks for this message.
            final long msgId = atMsgList.get(0).getMessageId();
            mTvTip.setText(R.string.im_chat_someone_at_me);
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip hides on click whether or not the message is among the loaded ones.
                    mTvTip.setVisibility(View.GONE);
                    List<ISDPMessage> messages = mChatPresenter.getSdpMessages();
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgId() == msgId) {
                            // Message index i maps to list position i + 1, e.g. index 3 scrolls to
                            // position 4. An id that is not loaded scrolls nothing.
                            mRvMessages.smoothScrollToPosition(i + 1);
                            return;
                        }
                    }
                }
            });
        }
    }
}
