/*
 * Turns the one-to-one chat presenter into a file-assistant screen. The conversation is always
 * bound to one fixed contact id, whatever id is passed in, and burn, lift and online status are
 * all switched off. The title comes from a string resource. The detail page opens with the
 * blacklist, add-friend and concern-setting entries hidden.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Intent;
import android.view.View;

import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_FileAssistantPresenter;
import com.nd.sdp.im.common.utils.ParamUtils;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@SuppressWarnings("all")
public class ChatFragment_FileAssistantPresenter extends ChatFragment_P2PPresenter implements
		IChatFragment_FileAssistantPresenter {

	private IChatFragment_FileAssistantPresenter.IView mView;

	@Override
	public void onViewAttached(IChatFragmentPresenter.IView view) {
		super.onViewAttached(view);
		ParamUtils.checkInstanceOf(view, IChatFragment_FileAssistantPresenter.IView.class,
				"ChatFragment_FileAssistantPresenter " +
						"should bind IChatFragment_FileAssistantPresenter.IView.");
		mView = (IChatFragment_FileAssistantPresenter.IView) view;
	}

	@Override
	public void initConversation(String conversationId) {
		// The conversationId argument is ignored; this fixed id becomes mContactId and is later
		// sent to the detail page as FRIEND_ID.
		mContactId = "281474976720003";
		mConversation = MessageEntity.FILE_ASSISTANT.getConversation(mContactId);
		// Needs mView, so onViewAttached must have run first. afterInitConversation is called
		// directly once the conversation is set.
		mView.getBtnSendFlower().setVisibility(View.GONE);
		afterInitConversation();
	}

	@Override
	public boolean isBurnEnabled() {
		return false;
	}

	@Override
	public boolean isSupportLift() {
		return false;
	}

	@Override
	public boolean showOnlineStatus() {
		return false;
	}

	@Override
	public ContactCacheType getContactCacheType() {
		return ContactCacheType.AGENT;
	}

	@Override
	public void gotoDetail() {
		// With no conversation, only a toast is shown and no page opens.
		if (mConversation == null) {
			ToastUtils.display(mView.getHostActivity(), com.nd.module_im.R.string.im_chat_conversation_init_id_fail);
		} else {
			Intent intent = new Intent(mView.getHostActivity(), FriendDetailActivity.class);
			intent.putExtra("CONVERSATION_ID", mConversation.getConversationId());
			intent.putExtra("FRIEND_ID", mContactId);
			intent.putExtra("CONVERSATION_NAME", toChatUsername);
			/* 隐藏加黑名单、加好友及关注设置入口 */
			intent.putExtra("SHOW_ADD_BLACKLIST", false);
			intent.putExtra("SHOW_ADD_FRIEND", false);
			intent.putExtra("SHOW_CONCERN_SETTING", false);
			intent.putExtra("MESSAGE_ENTITY", MessageEntity.FILE_ASSISTANT);
			mView.jumpActivity(intent);
		}
	}

	/**
	 * 设置聊天名称
	 */
	@Override
	public void getChatName() {
		// toChatUsername is filled here from a resource; gotoDetail also sends this field as
		// CONVERSATION_NAME.
		toChatUsername = mView.getHostActivity().getString(com.nd.module_im.R.string.im_chat_file_assistant);
		mView.getTvTitle().setText(getChatNameString());
	}

}
