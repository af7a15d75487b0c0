/*
 * Presents a group chat in burn-after-reading mode by overriding the group presenter at a few hook
 * points. After the view is attached and the conversation is initialised, it restyles the input
 * box, installs a burn-group long-press menu and limits the bottom bar to small video, camera and
 * photo. History is loaded with per-message time values and dividers. An empty-chat tip is added
 * after loading or deleting leaves no messages and removed after a send or a receive. Outgoing
 * file, associate and smiley messages are refused with a toast.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.annotation.NonNull;
import android.widget.EditText;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_BurnMsgGroupPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_bottom.editStyle.BurnEditTextStyle;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnGroupMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;

/**
 * 数据处理层：阅后即焚群消息
 */

@SuppressWarnings("all")
public class ChatFragment_BurnMsgGroupPresenter extends ChatFragment_GroupPresenter implements
		IChatFragment_BurnMsgGroupPresenter {

	/**
	 * Holds the attached view as the burn-group sub-interface so calls such as addEmptyMessageTip
	 * are reachable; it stays null until onViewAttached runs.
	 */
	private IChatFragment_BurnMsgGroupPresenter.IView mView;

	@Override
	public void onViewAttached(IChatFragmentPresenter.IView view) {
		super.onViewAttached(view);
		// The base class binds the view first, then the type check runs before the cast; a view
		// lacking the burn-group interface does not get stored here.
		ParamUtils.checkInstanceOf(view, IChatFragment_BurnMsgGroupPresenter.IView.class,
				"ChatFragment_BurnMsgGroupPresenter " +
						"should bind IChatFragment_BurnMsgGroupPresenter.IView.");
		mView = (IChatFragment_BurnMsgGroupPresenter.IView) view;
	}

	/**
	 * 底部按钮变动
	 */
	@Override
	public IChatBottomFactory getBottomMenusFactory() {
		return new IChatBottomFactory() {
			@NonNull
			@Override
			public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
				// A new builder runs on each getMenus call and gives the same three entries for
				// any conversation. The camera entry takes its action from the bottom view at that
				// moment.
				return new BottomMenuBuilder()
						.enableSmallVideo()
						.enableCamera(mView.getBottomView().getCameraAction())
						.enablePhoto()
						.build();
			}
		};
	}

	@Override
	public void afterInitConversation() {
		super.afterInitConversation();
		// Runs after the base setup, so the bottom view and adapter must already exist; it needs
		// mView, set in onViewAttached.
		EditText editText = mView.getBottomView().getEditText();
		BurnEditTextStyle mEditTextStyle = new BurnEditTextStyle();
		editText.setBackgroundDrawable(mEditTextStyle.getBackgroundDrawble(mView.getHostActivity(), editText));
		mView.getBottomView().refreshCursorDrawable(mEditTextStyle.getCursorDrawable(mView.getHostActivity()));
		// The adapter calls newTemplate for a fresh BurnGroupMessageLongClickMenuTemplate each
		// time, replacing whatever long-click menu the base presenter set.
		mView.getAdapter().setMessageLongClickMenuFactory(new IMessageLongClickMenuTemplate.Factory() {
			@Override
			public IMessageLongClickMenuTemplate newTemplate() {
				return new BurnGroupMessageLongClickMenuTemplate();
			}
		});
	}

	/**
	 * 获取信息（必须执行afterGetMessages）
	 *
	 * @param conversation 会话
	 * @param lastMessage  最后一条消息
	 */
	@NonNull
	@Override
	public Observable<List<ISDPMessage>> getMessagesObservable(
			@NonNull final IConversation conversation, final ISDPMessage lastMessage) {

		return Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
			@Override
			public void call(Subscriber<? super List<ISDPMessage>> subscriber) {

				// The work runs when the Observable is subscribed, on whatever thread the
				// subscriber chose, not when this method is called.
				List<ISDPMessage> pagination = conversation.getEarlierMessages(null, 0);

				if (pagination != null && !pagination.isEmpty()) {
					// The list is reversed in place. The time pass then threads one running value
					// along it: each setTimeExtraValue call takes the previous result, starting at
					// 0. Messages flagged by isNoNeedShowTime are skipped and leave the value
					// unchanged.
					Collections.reverse(pagination);

					long time = 0;
					for (ISDPMessage message : pagination) {
						if (!MessageUtils.isNoNeedShowTime(message)) {
							time = MessageUtils.setTimeExtraValue(message, time);
						}
					}

					setTimeDivider(pagination);

					// Marks the whole conversation read only on the first load, while no messages
					// are in memory yet.
					if (mSdpMessages.isEmpty() && mConversation != null) {
						mConversation.setAllMessagesRead();
					}
				}

				// Emits the fetched list as returned, including when it is null or empty, then
				// completes.
				subscriber.onNext(pagination);
				subscriber.onCompleted();
			}
		});
	}

	/**
	 * 获取信息（必须执行super）
	 */
	@Override
	public void afterGetMessages() {
		super.afterGetMessages();
		// Clears the load-more progress bar once the base handling is finished.
		mView.getAdapter().removeMoreProgressBar(false);
	}

	/**
	 * 获取信息回调（必须执行super）
	 */
	@Override
	public void afterGetMessage(final IConversation conversation, final List<ISDPMessage> messagelist) {
		super.afterGetMessage(conversation, messagelist);
		// A null or empty list after loading adds the empty-chat tip; sending or receiving removes
		// it again.
		if (mSdpMessages == null || mSdpMessages.isEmpty()) {
			mView.addEmptyMessageTip();
		}
	}

	/**
	 * 删除消息
	 *
	 * @param sdpMessage sdpMessage
	 */
	@Override
	public void doDeleteMessage(ISDPMessage sdpMessage) {
		super.doDeleteMessage(sdpMessage);
		if (mSdpMessages == null || mSdpMessages.isEmpty()) {
			mView.addEmptyMessageTip();
		}
	}

	/**
	 * 发送信息的分支操作
	 *
	 * @param sdpMessage sdpMessage
	 */
	@Override
	public void doSendMessage(final ISDPMessage sdpMessage) {
		super.doSendMessage(sdpMessage);
		mView.removeEmptyMessageTip();
	}

	/**
	 * 接受信息的分支操作
	 *
	 * @param messageOperationList messageOperationList
	 */
	@Override
	public void doReceiveMessage(final List<IChatFragmentPresenter.MessageOperation> messageOperationList) {
		super.doReceiveMessage(messageOperationList);
		mView.removeEmptyMessageTip();
	}

	/**
	 * 发送消息，文件、关联及表情消息不允许发送
	 *
	 * @param message 消息
	 */
	@Override
	public void sendMessage(ISDPMessage message) {
		// Blocked types stop here with a toast and never reach the group presenter's send path.
		if (message instanceof IFileMessage ||
				message instanceof IAssociateMessage || MessageUtils.isSmileyMessage(message)) {
			ToastUtils.display(mView.getHostActivity(), com.nd.module_im.R.string.im_chat_burn_msg_group_cant_send_msg);
			return;
		}
		super.sendMessage(message);
	}
}
