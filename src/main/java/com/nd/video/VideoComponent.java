/*
 * Acts as the app-factory component for calls, conferences and document sync: once the host has
 * initialised it, it configures shared SDK singletons, then routes page requests, events and
 * session changes into them. afterInit first reads server hosts from the service config into the
 * conference, vote, account and support managers. It then starts the image loader, the event
 * receiver and the sync manager with its invite, incoming-call and file-change listeners. goPage
 * dispatches by page name to VideoCompHelp, receiveEvent hands off to the same ReceiveEventFactory
 * registered in afterInit, and the login and logout hooks set or tear down the sync manager's user
 * session.
 */
package com.nd.video;

import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import com.nd.android.conf.sdk.comm.ICnfInviteListener;
import com.nd.android.conf.user.ConfAccountManager;
import com.nd.android.conf.vote.VoteNetTool;
import com.nd.android.syncdoc.sdk._SyncDocManager;
import com.nd.android.syncdoc.sdk.confe.ConferenceManager;
import com.nd.android.syncdoc.sdk.force.ForceManager;
import com.nd.android.syncdoc.sdk.utils.NameCache;
import com.nd.android.video.call.sdk.state.TeleLinkParameter;
import com.nd.android.video.call.sdk.state.observer.ICallingCallback;
import com.nd.common.SupportManager;
import com.nd.common.VoipToneUtils;
import com.nd.conference.presenter.impl.StrongRemindPresenter;
import com.nd.filesystem.IInitSyncDocObserver_implement;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.video.receiveevent.ReceiveEventFactory;
import com.nd.video.receiveevent.impl.ReceiveEvent_OpenTabActivity;
import com.nd.video.triggerevent.AppFactoryDataAnalysis;
import com.nd.video.utils.AvatarManger;
import com.nd.video.utils.DebugUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Observable;
import java.util.Observer;

/**
 * 视频组件
 * 
 */
public class VideoComponent extends ComponentBase {
	/**
	 * 视频通话
	 */
	public static final String PAGE_VIDEO = "videochat";
	/**
	 * 音频通话
	 */
	public static final String PAGE_VOICE = "voicechat";
	/**
	 * 创建同步
	 */
	public static final String PAGE_DOCSYNC = "docsync";
	/**
	 * 创建会议
	 */
	public static final String PAGE_CREATE = "create";
	/**
	 * 加入会议
	 */
	public static final String PAGE_JOIN = "join";
	/**
	 * 我的会议
	 */
	public static final String PAGE_MY_CONFERENCE = "my_conference";

	/**
	 * 音视频重拨页面key
	 */
	public static final String PAGE_AUTO_REDAIL = "autoredail";
	/**
	 * 查询同步关联的会议id
	 */
	public static final String KEY_CONFERENCEID = "conferenceId";
	public static final String KEY_MNICKNAME = "selfNickname";
	public static final String KEY_CNICKNAME = "peerNickname";
	/**
	 * Same key string as KEY_UID, so both constants read or write one map entry.
	 */
	public static final String KEY_PEERID = "peerUid";
	public static final String KEY_UID = "peerUid";
	public static final String KEY_GID = "gid";

	public static final String KEY_CONVID = "convid";

	private static final String TAG = "VideoComponent";

	/**
	 * 会议客户端接口主机地址
	 */
	private String confServer = "http://conference.example"
			.trim();
	/**
	 * 获取中间键地址主机地址
	 */
	private String imServer = "http://tools.example/v0.1"
			.trim();
	/**
	 * 从组件信息中获取会议客户端接口主机地址
	 */
	private String PROPERTY_CONFERENCE_SERVER = "ConferenceHostURL";
	/**
	 * 从组件信息中获取获取中间键地址主机地址
	 */
	private String PROPERTY_IM_APP_MENU_SERVER = "ConferenceAppMenuHostURL";

	/**
	 * 获取会议强提醒开关
	 */
	private static final String PROPERTY_CONFERENCE_FORCE_REMINDS = "video_conference_force_remind";

	/**
	 * 会议组件初始化回调方法
	 */
	@Override
	public void onInit() {
		DebugUtils.logd(TAG, "onInit");
	}

	/**
	 * 设置线程策略（只有在debug开关打开的时候才有用）
	 */
	private void initStrictMode() {
		// StrictMode stays untouched unless debug is on; with debug on, every thread and VM check
		// is logged, thread violations also pop a dialog and VM violations go to the drop box.
		if (DebugUtils.isDebug()) {
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectAll()
							.penaltyLog() // 打印logcat
							.penaltyDialog()
							.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectAll()
					.penaltyLog() // 打印logcat
					.penaltyDropBox()
					.build());
		}
	}

	private void initComponentConfigBean() {
		IConfigBean configBean = getComponentConfigBean();
		// The remind switch defaults to true when the component config lacks the property.
		StrongRemindPresenter.setForceReminds(configBean.getPropertyBool(
				PROPERTY_CONFERENCE_FORCE_REMINDS, true));
		DebugUtils.logd(TAG,
				"configBean : " + (configBean == null));
		DebugUtils.logd(
				TAG,
				PROPERTY_CONFERENCE_FORCE_REMINDS + " : "
						+ configBean.getPropertyBool(PROPERTY_CONFERENCE_FORCE_REMINDS, true));
	}

	/**
	 * 会议组件初始化后调用的方法，在这个方法里，一般是让了一些同步代码，一旦执行完，就说明组件初次启动已经完成了。
	 */
	@Override
	public void afterInit() {
		// 初始化日志
		DebugUtils.init();

		// Pushes the host URLs into the conference, force, vote, account and support managers
		// before the sync manager is initialised further down.
		setBaseURL();

		initComponentConfigBean();

		// The avatar manager and then the global ImageLoader are set up; the loader keeps at most
		// 5 * 1024 * 1024 = 5,242,880 bytes of images in an LRU memory cache, names disk cache
		// files by MD5, runs at priority NORM_PRIORITY - 2 = 3 and serves the newest queued
		// request first (LIFO).
		AvatarManger.instance.init(getContext());

		// 初始化ImageLoader
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(getContext()
						.getApplicationContext())
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.diskCacheFileNameGenerator(
								new Md5FileNameGenerator())
						.memoryCache(
								new LRULimitedMemoryCache(
										5 * 1024 * 1024))
						// You can pass your own memory cache
						// implementation
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.build());

		// 注册broadCastReceiver
		ReceiveEventFactory.getInstance().registerEvent(getContext(),
				getId());
		// 初始化同步平台SyncDocManager
		_SyncDocManager.instance.init(getContext(),
				new IInitSyncDocObserver_implement(getContext()),
				new ICnfInviteListener() {

					@Override
					public void onRcvCnfInvite(String fromId,
							String fromName, int cnfid, String cnfname,
							String attachedStr) {
						// Incoming conference invites from the sync platform open the invitation
						// UI with the sender id, conference name, numeric id and attached string.
						VideoCompHelp.calledConferenceWithUI(getContext(),
								fromId, cnfname, cnfid, attachedStr);
					}
				});

		// Registered on the telecom link obtained after the init call above, so incoming VoIP
		// calls are routed to the call UI.
		_SyncDocManager.instance.getTelecomLink().setCallingCallback(new ICallingCallback() {
			@Override
			public void rcvCalling(String selfUid, String peerUid, int callType) {
				// 呼叫类型2为视频通话
				boolean isvideo = callType == TeleLinkParameter.VIDEO_TYPE;
				// Any call type other than VIDEO_TYPE is shown as a voice call; the peer's
				// nickname comes from NameCache by uid.
				VideoCompHelp.called4Voip(getContext(), peerUid, NameCache.instance.getUserNickName(peerUid), isvideo);
			}
		});
		// With nobody logged in, the current uid is left as it is here; loginInEvent sets it later
		// from the login parameters.
		if (UCManager.getInstance().getCurrentUser() != null) {
			long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
			_SyncDocManager.instance.setCurrentUid(uid);
			DebugUtils.logd(TAG, "CurrentUid:"+uid);
		}

		// Each change to the synced files becomes a CHAT_FILE_LIST_ACTION broadcast with
		// KEY_COMMAND set to 100, so any receiver of that action learns of the change without
		// holding the sync link.
		_SyncDocManager.instance.getSyncDocLink().addFilesModifyObserver(new Observer() {

			@Override
			public void update(Observable observable, Object data) {
				DebugUtils.logd("ConFilesActivity", "CHAT_FILE_LIST_ACTION");
				Intent intent = new Intent("CHAT_FILE_LIST_ACTION");
				intent.putExtra("KEY_COMMAND", 100);
				getContext().sendBroadcast(intent);
			}
		});
	}

	/**
	 * 从组件信息中获取相关主机地址
	 */
	private void setBaseURL() {
		// Config values replace the built-in hosts only when non-empty; a missing config manager
		// or service bean keeps both defaults and only logs. Example: a service bean with
		// ConferenceHostURL set and ConferenceAppMenuHostURL blank changes confServer but leaves
		// imServer at its default.
		IConfigManager configManager = AppFactory.instance()
				.getConfigManager();
		if (configManager != null) {
			IConfigBean configBean = configManager
					.getServiceBean(getId());
			if (configBean != null) {
				String tempConfServer = configBean.getProperty(
						PROPERTY_CONFERENCE_SERVER, null);
				String tempImServer = configBean.getProperty(
						PROPERTY_IM_APP_MENU_SERVER, null);
				if (!StringUtils.isEmpty(tempConfServer)) {
					confServer = tempConfServer;
				}
				if (!StringUtils.isEmpty(tempImServer)) {
					imServer = tempImServer;
				}
			} else {
				DebugUtils
						.loges("VideoComponent", "getServiceBean return null");
			}
		} else {
			DebugUtils.loges("VideoComponent",
					"setBaseURL configManager is null");
		}
		DebugUtils.logd("VideoComponent", "confServer : "
				+ confServer);
		DebugUtils
				.logd("VideoComponent", "imServer : " + imServer);
		// The conference host feeds four managers and the menu host feeds SupportManager alone, so
		// the two may point at different servers.
		ConferenceManager.setEvnBaseUrl(confServer);
		ForceManager.setEvnBaseUrl(confServer);
		VoteNetTool.setEvnBaseUrl(confServer);
		ConfAccountManager.setEvnBaseUrl(confServer);
		SupportManager.setEvnBaseUrl(imServer);
	}

	@Override
	protected MapScriptable receiveEvent(Context context, String event_name,
			MapScriptable data) {
		// Events are handled by the same factory that afterInit registered under this component's
		// id.
		return ReceiveEventFactory.getInstance().onReceiveEvent(context,
				event_name, data);
	}

	public MapScriptable syncMessageStart(Context context, MapScriptable data) {
		// Forwards the page parameters unchanged as the syncMessageGoShareFileHandler event and
		// always returns null.
		AppFactory.instance().triggerEvent(context, "syncMessageGoShareFileHandler",
				data);
		return null;
	}

	@Override
	public void onDestroy() {
		DebugUtils.logd(TAG, "onDestroy");
		VideoCompHelp.destroy(getContext());
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// No page object is built here; navigation goes through goPage instead.
		return null;
	}

	/**
	 * 跳转到组件内部页面
	 * 
	 * @param context
	 * @param pageUri
	 */
	@Override
	public void goPage(Context context, PageUri pageUri) {
		// A null uri or page name is ignored without logging; unknown names are logged and
		// otherwise ignored.
		if (pageUri != null && pageUri.getPageName() != null) {
			String pageName = pageUri.getPageName();

			// Video and voice share one helper, told apart by the boolean, and each also records
			// an entry-point data-analysis event with its own label.
			if (PAGE_VIDEO.equals(pageName)) {
				VideoCompHelp.goVideoPage(context, true, pageUri.getParam());
				AppFactoryDataAnalysis.triggerEvent(context,
						"vcc_conf_entrypoint", "视频");
			} else if (PAGE_VOICE.equals(pageName)) {
				VideoCompHelp.goVideoPage(context, false, pageUri.getParam());
				AppFactoryDataAnalysis.triggerEvent(context,
						"vcc_conf_entrypoint", "音频");
			} else if (PAGE_DOCSYNC.equals(pageName)) {
				syncMessageStart(context, new MapScriptable(pageUri.getParam()));
			} else if (PAGE_CREATE.equals(pageName)) {
				VideoCompHelp.goCreateConferenceActivity(context,
						pageUri.getParam());
			} else if (PAGE_JOIN.equals(pageName)) {
				AppFactoryDataAnalysis.triggerEvent(context,
						"vcc_conf_entrypoint", "会议");
				// The conference id is taken from KEY_CONFERENCEID via String.valueOf, so a
				// missing entry reaches the helper as the four-character text null rather than a
				// null reference.
				VideoCompHelp.goJoinConference(
						context,
						String.valueOf(pageUri.getParam().get(
								KEY_CONFERENCEID)), null);
			} else if (PAGE_AUTO_REDAIL.equals(pageName)) {
				VideoCompHelp.autoRedailVoip(context, pageUri.getParam());
			} else if (PAGE_MY_CONFERENCE.equals(pageName)) {
				VideoCompHelp.goMyConference(context);
			} else {
				DebugUtils.loges("VideoComponent", "goPage unknow:"+pageName);
			}

		}
	}

	/**
	 * 跳转到组件内部页面，并在回调中返回一些值
	 * 
	 * @param pageUri
	 * @param listener
	 */
	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
	}

	@Override
	public void loginInEvent(MapScriptable param) {
		DebugUtils.logd(TAG, "loginInEvent");
		
		// Only a positive uid replaces the sync manager's current user, so a login event without a
		// usable uid keeps the previous value.
		long uid = getUid(param);
		if (uid > 0) {
			_SyncDocManager.instance.setCurrentUid(uid);
		}
		
		// Base-class handling runs after the uid update and before the IM menu injection and
		// phone-number lookup.
		super.loginInEvent(param);
		 ReceiveEvent_OpenTabActivity.injectIMMenu(getContext(),true);	
		 ReceiveEvent_OpenTabActivity.getMyUserTelNo(getContext());
	}
	
	/**
	 * Parses the uid entry through its string form; null or empty params, a missing entry, or text
	 * that is not a long all give 0. Example: "12345" gives 12345, "abc" gives 0.
	 */
	private long getUid (MapScriptable param) {
		long uid = 0;
		if (param == null || param.isEmpty()) {
			return uid;
		}

		Object obj_uid = param.get("uid");
		if (obj_uid != null) {
			try {
				uid = Long.parseLong(obj_uid.toString());
			} catch (Exception ex) {
			}
		}
		
		return uid;
	} 

	@Override
	public void logOutEvent(MapScriptable param) {
		DebugUtils.logd(TAG, "loginOutEvent");
		super.logOutEvent(param);
		// The three teardown steps share one try, so an exception in an earlier step skips the
		// later ones and is only logged; the base-class logout has already run by then.
		try {
			VideoCompHelp.logOutEvent(getContext());	
			VoipToneUtils.instance.release();
			_SyncDocManager.instance.logout();
		} catch (Exception ex) {
			DebugUtils.loges(TAG, ex);
		}
	}

	/**
	 * 
	 * @param param
	 *            key 为key_is_network_connection
	 */
	@Override
	public void onNetWorkChange(MapScriptable param) {
		super.onNetWorkChange(param);
		if (param == null) {
			return;
		}

		Object is_auto_redial_voip = param
				.get("key_is_network_connection");
		// Only a Boolean value is logged; any other type, a missing key or a null map does nothing
		// beyond the base-class handling.
		if (is_auto_redial_voip != null) {
			if (is_auto_redial_voip instanceof Boolean) {
				DebugUtils.logd(TAG,
						"@onNetWorkChange is_network_connection:"
								+ (Boolean) is_auto_redial_voip);
			}
		}
	}

}
