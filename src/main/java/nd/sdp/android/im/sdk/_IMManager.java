/*
 * Single enum instance that serves as the entry point of the IM SDK, mostly delegating to shared
 * singletons for conversations, friends, groups, message dispatching and the core layer. init or
 * setIMManager must supply a Context first, because the core operator is created lazily from that
 * context and getCoreOperator throws without it. startIM starts the notification and core services
 * only when a logged-in user with a positive uid exists. The no-argument stopIM reverses this,
 * clears the per-user caches and resets the SDK uid. Observables expose conversation lists,
 * connection status, forced-offline events, login details and IP location lookups.
 */
package nd.sdp.android.im.sdk;

import android.content.Context;

import com.nd.sdp.core.aidl.IMessage;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.BlacklistFilter;
import nd.sdp.android.im.contact.friend.FriendSyner;
import nd.sdp.android.im.contact.psp.observer.IMSysMsgListener;
import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.imCore.codec.IMSGlobalVariable;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICacheOperator;
import nd.sdp.android.im.core.im.imCore.codec.manager.ICoreOperator;
import nd.sdp.android.im.core.im.imCore.codec.manager.IMCoreLayerOperator;
import nd.sdp.android.im.core.im.imCore.messageComplete.MessageCompleteManager;
import nd.sdp.android.im.core.im.messageBurn.MessageBurnerFactory;
import nd.sdp.android.im.core.im.messagePool.UnknownContactProcessor;
import nd.sdp.android.im.core.im.publishSubject.QuerySelfLoginDetailSubject;
import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.policy.messageFilter.MessageFilter;
import nd.sdp.android.im.core.serverCoreTools.CoreToolsDaoManager;
import nd.sdp.android.im.core.serverCoreTools.bean.IpLocationInfo;
import nd.sdp.android.im.core.utils.ArrayUtils;
import nd.sdp.android.im.notifyservice.NotifyService;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.impl.MyFriendsImpl;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.loginDetail.LoginDetailInfo;
import nd.sdp.android.im.sdk.im.loginDetail.Platform;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportPlatform;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

import rx.Observable;
import rx.Subscriber;

/**
 * IM Manager
 */
public enum  _IMManager {

	/**
	 * The only enum constant, so the JVM creates it once and all callers share its fields.
	 */
	instance;

	final static public String TAG = "_IMManager";

	//Context
	private Context mAppContext;

	//CoreService
	private ICoreOperator mCoreOperator = null;

	/**
	 * Stores the application context rather than the passed one, registers the system message
	 * observer and adds a blacklist filter for person messages; calling it again repeats these
	 * registration calls.
	 */
	public void init(Context context) {
		mAppContext = context.getApplicationContext();
		IMSDKGlobalVariable.setContext(mAppContext);
		//IM系统消息初始化
		IMSysMsgListener.getInstance().regIMSysMsgObserver();
		//注册消息过滤
		MessageFilter.instance.registerMessageFilter(MessageEntity.PERSON, new BlacklistFilter());

	}

	/**
	 * 获取CoreLayer操作对象
	 */
	public ICoreOperator getCoreOperator()
	{
		// Created once and cached; the context captured at creation stays in use even if
		// setIMManager later sets a different one.
		if (mCoreOperator != null) {
			return mCoreOperator;
		}
		else if (mAppContext != null) {
			mCoreOperator = new IMCoreLayerOperator(mAppContext);
			return mCoreOperator;
		}
		else {
			// Reached when neither init nor setIMManager has run.
			throw new IllegalArgumentException("");//TODO replace by correct Exception
		}
	}

	public ICacheOperator getCache() {
		// Returns the core operator itself viewed as a cache; the cast succeeds only when that
		// object also implements ICacheOperator.
		return (ICacheOperator)getCoreOperator();
	}

	public Context getContext() {
		return mAppContext;
	}

	/**
	 * 设置登录用户ID, and appContext
	 * @param uid 登录用户ID
	 */
	public void setIMManager(long uid, Context appContext) {
		// Switching user resets the global context and uid, then clears the instance holder and
		// all message burners.
		mAppContext = appContext.getApplicationContext();
		IMSDKGlobalVariable.setContext(mAppContext);
		IMSDKGlobalVariable.setUid(uid);
		IMSDKInstanceHolder.INSTANCE.clear();
		MessageBurnerFactory.INSTANCE.clearAll();
	}

	/**
	 * 获取会话
	 */
	public IConversation getConversation(String conversationId) {
		return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(conversationId);
	}

	/**
	 * 删除会话
	 * @param id 会话id
	 */
	public void removeConversation(String id) {
		// An unknown id does nothing. Otherwise the latest message is first marked read through
		// the core layer, which requires that ISDPMessage to also be an IMessage, and only then is
		// the conversation removed.
		IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(id);
		if (conversation != null) {
			ISDPMessage lastMessage = conversation.getLatestMessage();
			if (lastMessage != null) {
				getCoreOperator().markReadConvMessage((IMessage) lastMessage);
			}
			IMSDKInstanceHolder.INSTANCE.getConversationManager().removeConversation(id);
		}
	}

	/**
	 * 获取所有会话
	 */
	public List<IConversation> getAllConversations() {
		return IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllRecentConversations();
	}

	/**
	 * 获取一个专门用来监听最新会话列表的Observable
	 */
	public Observable<List<IConversation>> getObservableConversations() {
		return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversations();
	}

	/**
	 * 获取好友接口
	 */
	public MyFriends getMyFriends() {
		return MyFriendsImpl.getInstance();
	}

	/**
	 * 获取群组接口
	 */
	public MyGroups getMyGroups() {
		return MyGroups.getInstance();
	}
	
	/**
	 * 开启IM服务
	 */
	public Boolean startIM() {
		// Requires a current user whose uid is positive; otherwise nothing is started and false is
		// returned.
		CurrentUser cuser = UCManager.getInstance().getCurrentUser();
		// Order is notification service, then core service start, bind and finally IM start, so
		// the core service is started before it is bound and used.
		if (cuser != null && cuser.getUser() != null 
				&& cuser.getUser().getUid()>0) {
			
			//启动notificationServie
			NotifyService.startService(getContext());
			//启动CoreService
			getCoreOperator().startCoreService();
			//bindCoreService
			getCoreOperator().bindCoreService();
			//startIM
			getCoreOperator().startIM();
			
			return true;
		}
		return false;
	}
	
	/**
	 * 关闭IM服务 -- 按正常逻辑关闭
	 */
	public Boolean stopIM() {
		// Dispatcher listeners and message completion subscriptions are reset first. The core
		// shutdown then runs stop IM, unbind and stop service, the reverse of startIM's core
		// steps.
		MessageDispatcher.instance.clear();
		MessageCompleteManager.INSTANCE.initSubscription();

		//关闭notification
		NotifyService.stopService(getContext());

		//停止IM
		stopIM(true);
		//unbindCoreService
		getCoreOperator().unbindCoreService();
		//stopCoreService
		getCoreOperator().stopCoreService();
		//注销sdk uid
		IMSDKGlobalVariable.setUid(0);
		
		// Returns true in every case, after the SDK uid has been reset to 0.
		return true;
	}

	/**
	 * 关闭IM服务，同时清理IMCore数据
	 */
	public boolean stopIM(boolean isNormalShutdown) {
		// Shadows the class TAG for the log line only.
		final String TAG = "stopIM";
		// The flag only changes this log text. The method stops the core IM and clears
		// conversation, session, unknown-contact, burner and friend-sync state; unlike the
		// no-argument stopIM, it leaves the core service bound and running.
		TransportLogUtils.UploadLogW("trans", TAG + ":" + isNormalShutdown);
		getCoreOperator().stopIM();

		IMSDKInstanceHolder.INSTANCE.clear();
		SessionProvider.instance.clear();
		UnknownContactProcessor.INSTANCE.clear();
		MessageBurnerFactory.INSTANCE.clearAll();
		FriendSyner.getInstance().close();

		return true;
	}

	/**
	 * 添加IM消息监听
	 */
	public void addIMObserver(IIMObserver iimObserver) {
		MessageDispatcher.instance.addIMObserver(iimObserver);
	}

	/**
	 * 获取被强制下线Observable
	 */
	public Observable<Void> getForceOfflineObservable() {
		return MessageDispatcher.instance.getForceOffline();
	}

	/**
	 * 获取IM连接状态
	 */
	public Observable<IMConnectionStatus> getIMConnectionStatusObservable() {
		return MessageDispatcher.instance.getIMConnectionStatus();
	}

	/**
	 * 删除IM消息监听
	 */
	public void removeIMObserver(IIMObserver iimObserver) {
		MessageDispatcher.instance.removeIMObserver(iimObserver);
	}

	/**
	 * 获取IM连接状态
	 */
	public IMConnectionStatus getIMConnectStatus() {
		// Reads the raw status once from the core operator and maps it through
		// IMConnectionStatus.translateStatus; getIMConnectionStatusObservable reports later
		// changes.
		return IMConnectionStatus.translateStatus(_IMManager.instance.getCoreOperator().getConnectionStatus());
	}

	/**
	 * 获取服务器时间
	 */
	public long getServerTime() {
		return IMSGlobalVariable.getInstance().computeServertime();
	}

	/**
	 * 设置单个数据库升级监听
	 */
	public void setDbUpdateListener(IIMDbUpgradeListener listener) {
		// Stored in one static field, so a new listener replaces the previous one.
		IMDbUtils.listener = listener;
	}

	/**
	 * 获取所有智能体会话列表
	 */
	public List<IConversation> getAllAgentConversation() {
		return IMSDKInstanceHolder.INSTANCE.getConversationManager().getAllAgentConversation();
	}

	/**
	 * 新建会话
	 * @param objid 相对类型的会话id
	 * @param groupId 会话的gid
	 * @param groupType 会话的类型
	 * @param me 会话的上层对象
	 * @return 会话对象
	 */
	public IConversation createConversation(String objid, String groupId, EntityGroupType groupType, MessageEntity me){
		return IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(objid, groupId, groupType, me);
	}

	/**
	 * 获得登录设备详情监控
	 * */
	public Observable<List<LoginDetailInfo>> getLoginDetailObservable(){
		// The query is sent before the observable is returned, so each call issues a new request
		// even if the caller never subscribes.
		getCoreOperator().querySelfLoginDetail();
		return QuerySelfLoginDetailSubject.INSTANCE.getQueryObservable();
	}

	/**
	 * 强制指定平台下线
	 * */
	public void forceOffline(Platform platform){
		// A null platform does nothing. Otherwise a force-offline control message is sent in the
		// current user's own person conversation, carrying the platform description in its
		// support-platform header. If that header is absent the value is not set, and if the
		// conversation is null nothing is sent.
		if(platform != null) {
			String offlinePlatform = platform.getDesc();
			ISDPMessage message = MessageFactory.createControlMessage(ControlType.FORCE_OFF_LINE).create();
			IConversation conversation = MessageEntity.PERSON.getConversation(IMSDKGlobalVariable.getCurrentUri());
			MessageHeader_SupportPlatform supportPlatform = message.getHeader(MessageHeader_SupportPlatform.class);
			if(supportPlatform!=null){
				supportPlatform.setValue(offlinePlatform);
			}
			if(conversation!=null){
				conversation.sendMessage(message);
			}
		}
	}

	/**
	 * 获取IP归属地
	 * @param ipList 待获取IP
	 * @return IP归属地列表
	 */
	@SuppressWarnings("ConstantConditions")
	public Observable<ArrayList<IpLocationInfo>> queryLocationByIp(final ArrayList<String> ipList) {
		Observable<ArrayList<IpLocationInfo>> ret;

		// Subscribers first get an empty list. A non-empty ipList adds a second emission from the
		// lookup: for two IPs, a subscriber sees an empty list and then the result list.
		ret = Observable.just(new ArrayList<IpLocationInfo>());
		if (!ArrayUtils.isEmpty(ipList)) {
			Observable<ArrayList<IpLocationInfo>> query;

			// Observable.create defers the lookup until subscription, so it runs again for every
			// subscriber, on the subscribing thread.
			query = Observable.create(new Observable.OnSubscribe<ArrayList<IpLocationInfo>>() {
				@Override
				public void call(Subscriber<? super ArrayList<IpLocationInfo>> subscriber) {
					try {
						ArrayList<IpLocationInfo> info;

						info = CoreToolsDaoManager.queryLocationByIp(ipList);
						subscriber.onNext(info);
						subscriber.onCompleted();
					}
					catch (DaoException e) {
						// A DaoException ends the stream with onError after the empty list has
						// already been emitted; other exception types are not caught here.
						e.printStackTrace();
						subscriber.onError(e);
					}
				}
			});
			ret = Observable.merge(ret, query);
		}
		return ret;
	}
}
