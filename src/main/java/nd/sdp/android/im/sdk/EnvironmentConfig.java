/*
 * Keeps the service addresses and the LBS port the IM SDK uses, starting from built-in defaults,
 * and lets an application configuration replace any of them. setEnvinmentConfig reads each named
 * property and keeps the current value wherever the property is missing, empty or, for the port,
 * not positive. It then hands every resulting value to the factories and holders that build
 * requests. Because the fields are static, a later call starts from whatever an earlier call left
 * in them.
 */
package nd.sdp.android.im.sdk;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.core.agent.AgentUserCom;
import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;
import nd.sdp.android.im.sdk.multiLanguage.LanguageManager;

/**
 * IM各服务地址配置，可由应用配置覆盖默认值
 */
public final class EnvironmentConfig {
	
	/**
	 * Keys looked up in the application configuration; each fills the field of the same name,
	 * except APP_MENU_URL, which fills CORE_TOOLS_URL.
	 */
	private static final String PROPERTY_IM_LBS_HOST = "IM_LBS_HOST";
	private static final String PROPERTY_IM_LBS_HOST_PORT = "IM_LBS_HOST_PORT";
	private static final String PROPERTY_FRIEND_URL = "FRIEND_URL";
	private static final String PROPERTY_GROUP_URL = "GROUP_URL";
	private static final String PROPERTY_ENTITY_GROUP_URL = "ENTITY_GROUP_URL";
	private static final String PROPERTY_PSP_URL = "PSP_URL";
	private static final String PROPERTY_AGENT_URL = "AGENT_URL";
	private static final String PROPERTY_HISTORY_MSG_URL = "HISTORY_MSG_URL";
	private static final String PROPERTY_QRCODE_LOGIN_URL = "QRCODE_LOGIN_URL";
	private static final String PROPERTY_AGENT_AVATAR_SERVICE = "AGENT_AVATAR_SERVICE";
	private static final String PROPERTY_GROUP_AVATAR_SERVICE = "GROUP_AVATAR_SERVICE";
	private static final String PROPERTY_APP_MENU_URL = "APP_MENU_URL";
	private static final String PROPERTY_MEETING_URL = "MEETING_URL";
	private static final String PROPERTY_IM_CONFIG_URL = "IM_CONFIG_URL";
	
	/**
	 * Public and mutable, unlike the other addresses, and not passed to any holder at the end of
	 * setEnvinmentConfig.
	 */
	public static String IM_LBS_HOST = "lbsim.service.example";
	public static int IM_LBS_HOST_PORT = 22200;
	/**
	 * 好友服务地址
	 */
	private static String FRIEND_URL = "https://im-friend.service.example/v0.1";
	/**
	 * 群聊服务地址
	 */
	private static String GROUP_URL = "https://im-group.service.example/v0.2";
	/**
	 * 新群聊地址
	 */
	private static String ENTITY_GROUP_URL = "https://imcore.service.example/v0.2/api";
	/**
	 * PSP系统服务地址
	 */
	private static String PSP_URL = "https://imoa.service.example/v1.8";
	/**
	 * 机器人服务地址
	 */
	private static String AGENT_URL = "https://im-agent.service.example/v0.2/api";
	/**
	 * 消息历史地址
	 */
	private static String HISTORY_MSG_URL = "https://im-message-search.service.example/v2.0/";
	/**
	 * 扫码登录地址
	 */
	private static String QRCODE_LOGIN_URL = "https://qrcode.service.example/v2.0";
	/**机器人头像*/
	private static String AGENT_AVATAR_SERVICE = "product_content_im_agent_avata";
	/**群头像*/
	private static String GROUP_AVATAR_SERVICE = "im_group_file";
	/**
	 * 应用菜单地址
	 */
	private static String CORE_TOOLS_URL = "https://im-tools.service.example/v0.1";

	/**
	 * 会议地址
	 */
	private static String MEETING_URL = "https://im-conference.service.example";
	
	/**
	 * IM配置信息
	 */
	private static String IM_CONFIG_URL = "https://im-config.service.example";

	/**
	 * 设置应用配置
	 *
	 * @param config 环境配置
	 */
	public static void setEnvinmentConfig(@Nullable IConfigBean config) {
		// A null config skips every override but still runs the propagation below, so the holders
		// receive the defaults or the overrides from an earlier call.
		if (config != null) {
			// TextUtils.isEmpty treats null and an empty string alike, so a key that is absent or
			// set to empty leaves the current value in place; the same check guards every string
			// key below.
			String lbsHost = config.getProperty(PROPERTY_IM_LBS_HOST, null);
			if (!TextUtils.isEmpty(lbsHost)) {
				IM_LBS_HOST = lbsHost;
			}
			// The default 0 stands for an absent key, and only positive values are taken: a
			// configured 443 replaces the default, while 0 or -1 keeps it.
			int lbsPort = config.getPropertyInt(PROPERTY_IM_LBS_HOST_PORT, 0);
			if (lbsPort > 0) {
				IM_LBS_HOST_PORT = lbsPort;
			}
			String friendurl = config.getProperty(PROPERTY_FRIEND_URL, null);
			if (!TextUtils.isEmpty(friendurl))
				FRIEND_URL = friendurl;
			String groupurl = config.getProperty(PROPERTY_GROUP_URL, null);
			if (!TextUtils.isEmpty(groupurl))
				GROUP_URL = groupurl;
			String entityGroupurl = config.getProperty(PROPERTY_ENTITY_GROUP_URL, null);
			if (!TextUtils.isEmpty(entityGroupurl))
				ENTITY_GROUP_URL = entityGroupurl;
			String pspurl = config.getProperty(PROPERTY_PSP_URL, null);
			if (!TextUtils.isEmpty(pspurl))
				PSP_URL = pspurl;
			String agenturl = config.getProperty(PROPERTY_AGENT_URL, null);
			if (!TextUtils.isEmpty(agenturl))
				AGENT_URL = agenturl;
			String historyMsgUrl = config.getProperty(PROPERTY_HISTORY_MSG_URL, null);
			if(!TextUtils.isEmpty(historyMsgUrl)) {
				HISTORY_MSG_URL = historyMsgUrl;
			}
			String qrCodeLogin = config.getProperty(PROPERTY_QRCODE_LOGIN_URL, null);
			if(!TextUtils.isEmpty(qrCodeLogin)) {
				QRCODE_LOGIN_URL = qrCodeLogin;
			}
			String agentAvatarService = config.getProperty(PROPERTY_AGENT_AVATAR_SERVICE, null);
			if(!TextUtils.isEmpty(agentAvatarService)) {
				AGENT_AVATAR_SERVICE = agentAvatarService;
			}
			String groupAvatarService = config.getProperty(PROPERTY_GROUP_AVATAR_SERVICE, null);
			if(!TextUtils.isEmpty(groupAvatarService)) {
				GROUP_AVATAR_SERVICE = groupAvatarService;
			}
			// The menu key is stored in CORE_TOOLS_URL, which is later handed to CoreTools.
			String appMenuUrl = config.getProperty(PROPERTY_APP_MENU_URL, null);
			if (!TextUtils.isEmpty(appMenuUrl)) {
				CORE_TOOLS_URL = appMenuUrl;
			}
			String meetingUrl = config.getProperty(PROPERTY_MEETING_URL, null);
			if (!TextUtils.isEmpty(meetingUrl)) {
				MEETING_URL = meetingUrl;
			}
			String keywordUrl = config.getProperty(PROPERTY_IM_CONFIG_URL,null);
			if (!TextUtils.isEmpty(keywordUrl)){
				IM_CONFIG_URL = keywordUrl;
			}
		}

		// Propagation runs on every call, even with no overrides. Strings are passed by value, so
		// reassigning a field here after this method returns does not reach the holders until the
		// method runs again.
		FriendFactory.setBaseUrl(FRIEND_URL);
		GroupFactory.setBaseUrlGroup(GROUP_URL);
		// GroupFactory receives two base addresses here and the group avatar service a few lines
		// below.
		GroupFactory.setBaseUrlEntityGroup(ENTITY_GROUP_URL);
		OAComFactory.setBaseUrl(PSP_URL);
		AgentUserCom.setBaseUrl(AGENT_URL);
		AgentUserCom.setAgentAvatarService(AGENT_AVATAR_SERVICE);
		GroupFactory.setGroupAvatarService(GROUP_AVATAR_SERVICE);
		HistoryMsgAddrUtils.setHistoryMsgService(HISTORY_MSG_URL);
		QrcodeLoginAddrUtils.setBaseUrl(QRCODE_LOGIN_URL);
		CoreTools.setCoreToolsUrl(CORE_TOOLS_URL);
		CNFService.setMeetingAddr(MEETING_URL);
		// LanguageManager is given the agent address, so overriding AGENT_URL also changes the
		// base URL handed to its resource DAO.
		LanguageManager.getInstance().setResourceDaoBaseUrl(AGENT_URL);
		// ImConfigAddr returns null from getService until this line has run at least once.
		ImConfigAddr.setService(IM_CONFIG_URL);
	}
}
