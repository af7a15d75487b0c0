/*
 * Defines the contract between a chat screen's presenter and its fragment view. The fragment
 * supplies its arguments and conversation id; the presenter then sets up the conversation, and
 * checkConversation runs once that is done. Messages load through getMessagesObservable, which
 * must be followed by afterGetMessages and afterGetMessage. Later send, receive, delete and recall
 * events go through the do* methods, with incoming changes batched as MessageOperation entries.
 * The nested IView is the callback surface the presenter drives; onViewAttached binds it, and
 * onViewDetached and onDestroy release it.
 */
package com.nd.module_im.im.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;
import com.nd.module_im.im.widget.popView.ChatPopNewMessage;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public interface IChatFragmentPresenter {

	/**
	 * Receives the fragment's argument bundle; the same bundle stays reachable later through
	 * IView.getFragmentArguments.
	 */
	void initArguments(Bundle arguments);

	/**
	 * 获得联系人ID
	 */
	String getContactId();

	/**
	 * 初始化会话
	 */
	void initConversation(String conversationId);

	/**
	 * 会话初始化完成的后续处理
	 */
	void afterInitConversation();

	/**
	 * 设置AppBar聊天名称
	 */
	void getChatName();

	/**
	 * check conversation 会话初始化完成后，可以使用会话的方法，做一些Check的动作(必须执行super)
	 */
	void checkConversation();

	/**
	 * showForbiddenString
	 */
	void showForbiddenString();

	/**
	 * 联系人缓存类型
	 */
	ContactCacheType getContactCacheType();

	/**
	 * 获取信息（必须执行afterGetMessages）
	 *
	 * @param conversation 会话
	 * @param lastMessage  最后一条消息
	 */
	@NonNull
	Observable<List<ISDPMessage>> getMessagesObservable(@NonNull final IConversation conversation, final
	ISDPMessage lastMessage);

	/**
	 * 获取信息（必须执行super）
	 */
	void afterGetMessages();

	/**
	 * 获取信息回调（必须执行super）
	 */
	void afterGetMessage(final IConversation conversation, final List<ISDPMessage> messagelist);

	/**
	 * 处理顶部menu点击操作
	 * @param menuItem 按钮
	 */
	void doOnTopMenuItemClicked(final IChatTopMenu menuItem);

	/**
	 * 是否支持lift
	 */
	boolean isSupportLift();

	/**
	 * 发送本地文件
	 * @param intent intent
	 */
	void doSendLocalFile(final Intent intent);

	/**
	 * 判断要发送的文件格式是否支持
	 * @param path 文件路径
	 * @return true支持
	 */
	boolean isValidUploadPath(final String path);

	/**
	 * 发送选择的图片及原图
	 * @param selectedList 图片路径
	 * @param isSendOriginal 是否发送原图
	 */
	void sendSelectedPictures(final ArrayList<String> selectedList, final boolean isSendOriginal);

	/**
	 * 发送消息
	 * @param message 消息
	 */
	void sendMessage(final ISDPMessage message);

	/**
	 * 文件选择
	 */
	void onNetDiskResult(final Intent intent);

	/**
	 * 收藏选择
	 */
	void onCollectionResult(final Intent intent);

	/**
	 * SmallVideo选择
	 */
	void onSmallVideoResult(final Intent intent);

	/**
	 * Handwrite选择
	 *
	 */
	void onHandWriteResult(Intent data);

	/**
	 * 发送信息的分支操作;
	 * @param sdpMessage sdpMessage
	 */
	void doSendMessage(final ISDPMessage sdpMessage);

	/**
	 * 接受信息的分支操作;
	 * @param messageOperationList messageOperationList
	 */
	void doReceiveMessage(final List<MessageOperation> messageOperationList);

	/**
	 * 删除消息
	 *
	 * @param sdpMessage sdpMessage
	 */
	void doDeleteMessage(final ISDPMessage sdpMessage);

	/**
	 * 处理发送消息的逻辑，具体业务自己处理
	 * @param message 消息
	 */
	boolean specialProcess(final ISDPMessage message);

	/**
	 * 进入详情
	 */
	void gotoDetail();

	/**
	 * doRecallMessage
	 *
	 * @param sdpMessage sdpMessage
	 */
	void doRecallMessage(final ISDPMessage sdpMessage);

	/**
	 * 获取当前底部聊天栏
	 */
	IChatBottomFactory getBottomMenusFactory();

	/**
	 * 获取聊天名称
	 */
	CharSequence getChatNameString();

	/**
	 * 获取当前会话
	 */
	IConversation getConversation();

	int getEmotionType();

	/**
	 * getUnreadMessageAmount
	 */
	int getUnreadMessageAmount();

	/**
	 *
	 * setUnreadMessageAmount
	 * @param value  count
	 */
	void setUnreadMessageAmount(final int value);

	/**
	 * onFinished
	 */
	void onFinished();

	/**
	 * 绑定视图
	 */
	void onViewAttached(IView view);

	/**
	 * 解绑视图
	 */
	void onViewDetached();

	/**
	 * 数据Detach后的回收调用
	 */
	void onDestroy();

	/**
	 * 获取多选消息列表
	 */
	List<ISDPMessage> getMultiCheckList();

	/**
	 * 设置多选消息列表
	 */
	void setMultiCheckList(List<ISDPMessage> checkMessageList);

	/**
	 * 多选时点击转发
	 */
	void doOnMultiForwardClicked();

	/**
	 * Handles scroll-state changes of the message list while earlier messages are being pulled in;
	 * newState is an int scroll state as RecyclerView reports it.
	 */
	void doOnGetMoreScrollStateChanged(int newState);

	/**
	 * Returns the presenter's current list of loaded messages; the burn-group presenter tests this
	 * list for emptiness to decide whether to show its empty-chat tip.
	 */
	List<ISDPMessage> getSdpMessages();

	/**
	 * Kinds of change a MessageOperation can carry when a batch of changes is handed to
	 * doReceiveMessage.
	 */
	enum MsgOperType {
		receive, status_change, delete, send, recalled
	}

	/**
	 * 消息操作
	 */

	class MessageOperation {
		/**
		 * Public, mutable pair of a message and what happened to it; both fields can be reassigned
		 * after construction.
		 */
		public MsgOperType operation;
		public ISDPMessage message;

		/**
		 * The message comes first and the operation second, the reverse of the field declaration
		 * order.
		 */
		public MessageOperation(final ISDPMessage input_message, final MsgOperType input_operation) {
			message = input_message;
			operation = input_operation;
		}
	}

	/**
	 * Callbacks the presenter uses to reach the fragment: widgets, adapter, list, bottom bar,
	 * navigation and the host activity. Specialised presenters check that the attached view
	 * implements their own sub-interface, then cast it to reach extra calls.
	 */
	public interface IView {

		/**
		 * 新消息提示
		 */
		ChatPopNewMessage get_tv_new_message();

		/**
		 * getFragmentArguments fragment 参数
		 */
		Bundle getFragmentArguments();

		void jumpActivityForResult(final Intent intent, final int requestCode);

		/**
		 * 打开详情时Icon
		 */
		@DrawableRes
		int getGotoDetailIconRes();

		/**
		 * 是否显示新消息提示
		 */
		boolean checkShowPopMessage(int unReadAmount);

		LinearLayoutManager getLayoutManager();

		/**
		 * 输入框
		 */
		View.OnClickListener getOnTextClick();

		/**
		 * 设置TitleCenter TextView
		 */
		TextView getTvTitle();

		/**
		 * "Get more" window滚动 listener
		 */

		RecyclerView.OnScrollListener getOnGetMoreScrollListener();

		/**
		 * 刷新底部功能
		 */
		void refreshBottomFunction(IConversation conversation);

		/**
		 * lift消息
		 */
		boolean lift(ISDPMessage sdpMessage);

		/**
		 * 对于lift更新 做的一些其他操作
		 */
		void liftWhenIn(List<ISDPMessage> my_list);

		/**
		 * 初始化多音频播放
		 */
		void initMultiAudioPlayerHelper(List<ISDPMessage> mSdpMessages);

		MultiAudioPlayerHelper getMultiAudioPlayerHelper();

		/**
		 * 获取Adapter
		 */
		SDPMessageAdapter getAdapter();

		/**
		 * getRvMessages
		 */
		RecyclerView getRvMessages();

		/**
		 * getBottomView
		 */
		ChatBottomView getBottomView();

		void setBtnUnEnable();

		/**
		 * 跳转
		 */
		void jumpActivity(final Intent intent);

		/**
		 * set edit InputText value
		 */
		void setEditValue(String input_text);

		/**
		 * 重置免打扰
		 */
		void resetNoDisturb();

		/**
		 * getRootView
		 */
		ResizeRelativeLayout getRootView();

		/**
		 * get Activity
		 */
		FragmentActivity getHostActivity();

		boolean IsPause();

		boolean cancelMultiCheckView();

		void setMultiCheckOpenView();

		List<IChatTopMenu> genTopMenus();

		void initAdapter(List<ISDPMessage> mCharsMessages, final IConversation mConversation);

		ChatFragment.TipOperator getTipOperator();
	}
}
