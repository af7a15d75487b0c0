/*
 * Gathers shared constants for the app factory: event and component keys, page scheme keys,
 * numeric environment codes, trace and startup timing tags, and field name strings. Two enums sit
 * beside them, and TYPE_PROTOCOL ties three of the scheme keys to enum values so a scheme string
 * can be matched against them. The private constructor keeps the class from being instantiated.
 */
package com.nd.smartcan.appfactory.keying;

/**
 *
 * 常量类
 */

@SuppressWarnings("DefaultFileTemplate")
public final class ProtocolConstant {

	private ProtocolConstant(){
	}
	/**
	 * 组件适配器成功结果事件标识，用于事务立即回调
	 */
	public static final String SUCCESS_MAG = null;

	/**
	 * 组件适配器登陆事件标识，用于事务定时器完成回调
	 */
	public static final String KEY_ADAPTER_LONIN_EVENT = "KEY_ADAPTER_LONIN_EVENT";
	/**
	 * 组件适配器登出事件标识，用于事务定时器完成回调
	 */
	public static final String KEY_ADAPTER_LONIN_OUT_EVENT = "KEY_ADAPTER_LONIN_OUT_EVENT";

	/**
	 * 组件适配器SystemEventCom,ID
	 */
	public static final String ID_APP_FACTORY_SYSTEM_EVENT_COM = "KEY_APP_FACTORY_SystemEventCom_ID";


	/**
	 * 组件适配器KEY，组件管理器
	 */
	public static final String KEY_COMPONENT_MANAGER = "cmp";

	/**
	 * 页面管理器,WEB页面页面管理器
	 */
	public static final String KEY_HTML_PAGE_MANAGER = "http";

	/**
	 * 页面管理器,REACT页面管理器
	 */
	public static final String KEY_REACT_NATIVE_MANAGER = "react";

	/**
	 * H5组件的标识
	 */
	public static final String H5_COMPONENT_ID = "com.nd.apf.h5.widget";


	/**
	 * 页面管理器,本地页面管理器
	 */
	public static final String KEY_LOCAL_HTML_PAGE_MANAGER = "local";

	/**
	 * 环境:线上
	 */
	public static final String KEY_ONLINE = "online";

	/**
	 * https协议
	 */
	public static final String KEY_HTTPS_PRO = "https";

	/**
	 * Environment codes are not consecutive and do not follow the declaration order of ENV_TYPE.
	 * For example, PRE_FORMAL is 5 while INTEGRATION is 7, and 3, 4 and 11 to 15 are not defined
	 * here, so codes must be mapped by name rather than by arithmetic.
	 */
	public static final int INT_DEV = 1;
	public static final int INT_TEST = 2;
	public static final int INT_PRESSUER_TEST = 6;
	public static final int INT_INTEGRATION = 7;
	public static final int INT_PRE_FORMAL = 5;
	public static final int INT_FORMAL =8;
	public static final int INT_FORMAL_B =9;
	public static final int INT_AWS =10;
	public static final int INT_PARTY_HOME = 16;

	public static final String KEY_ENV="env";
	public static final String KEY_PAGE_ID = "pageid";
	public static final String PRE_PER="appfactory_per@@";
	public static final String TRACE_TAG="appfactoryDao";
	public static final String TRACE_TAG_ID="id";
	public static final String TRACE_TAG_EVENT_NAME="eventName";
	public static final String TRACE_TAG_ISSTART="isStart";
	public static final String TRACE_TAG_EXTENDINFO="extendInfo";
	public static final String TRACE_TAG_AFTER_INITIAL = "afterInit";
	public static final String TRACE_TAG_ON_INITIAL = "onInit";
	public static final String TRACE_TAG_START_APP = "startApp";
	public static final String TRACE_TAG_START_TAB_VIEW = "startTabView";
	public static final String TRACE_TAG_EEND_TIME="timeMillis";
	public static final String TRACE_TAG_LOGIN_IN="loginInEvent";
	public static final String TRACE_TAG_LOGOUT="logOutEvent";


	public static final String TRACE_TAG_PER="appFactoryPerformance";

	/**
	 * Every APP_LIFE_* value starts with "app_life_time" followed by a stage suffix. For example,
	 * APP_LIFE_END_ONCREATE is "app_life_time" plus "end_oncreate", so all startup timing keys
	 * share that prefix.
	 */
	public static final String APP_LIFE="app_life_time";
	public static final String APP_LIFE_SKIN_LOADER="app_life_timeskin_loader";
	public static final String APP_LIFE_END_MAF="app_life_timeend_maf";
	public static final String APP_LIFE_END_ATTACHBASECONTEXT="app_life_timeend_attachBaseContext";
	public static final String APP_LIFE_END_ONCREATE="app_life_timeend_oncreate";
	public static final String APP_LIFE_END_APPFACTORY="app_life_timeend_appfactory";
	public static final String APP_LIFE_BUSINESS_CALL_JUST_ONE="app_life_timebusiness_all_just_one";
	public static final String APP_LIFE_END_BUSINESS_COM="app_life_timeend_business_com";
	public static final String APP_LIFE_END_BUSINESS_COM_ALL_LONGIN_EVENT="app_life_timeend_business_com_all_login";
	public static final String APP_LIFE_END_BUSINESS_COM_AFTER_INI="app_life_timeend_business_com_after_ini";
	public static final String APP_LIFE_END_CHECK_STORE="app_life_timeend_check_sore";
	public static final String APP_LIFE_SPLASH_END="app_life_timesplash_end_gopage_next";

	public static final String APP_LIFE_END_CREATE_FIRST_TAB="app_life_timeend_create_first_tab";
	public static final String APP_LIFE_MAIN_BEGIN="app_life_timegopage_main_begin";


	public static final String APP_LIFE_UC_BEGIN="app_life_timegopage_uc_begin";
	public static final String APP_LIFE_UC_END="app_life_timegopage_uc_end";

	public static final String LOCAL_CONFIG = "local_config";

	/**
	 * The declaration order differs from the INT_* codes, and UNKNOWN sits sixth with no code of
	 * its own, so ordinal() never serves as the matching code. DEV's ordinal is 0 while INT_DEV is
	 * 1.
	 */
	public enum ENV_TYPE{
		DEV,
		TEST,
		PRESSUER_TEST,
		INTEGRATION,
		FORMAL,
		FORMAL_B,
		UNKNOWN,
		PRE_FORMAL,
		AWS,
		PARTY_HOME
	}

	public final static String EVENT_SYSTEM_HOME = "event_system_home_on_click";
	/**
	 * These two names use a double-underscore prefix, which sets them apart from the plain event
	 * name above.
	 */
	public final  static String EVENT_ASYNC_WAIT_DONE="__wait_done";
	public  final static  String ORDER_BY = "__order_by";

	/**
	 * 支持同步异步组件事件
	 */
	public static final String KEY_EVENT_REGISTER_ASYNC="1";
	public static final String KEY_EVENT_REGISTER_SYNC="1";


	public static final String KEY_IS_NETWORK_CONNECTIVITY= "key_is_network_connection";

	public static final String APP_ID="appid";
	public static final String APP_FACTORY="app_factory";
	public static final String COMPONENT="component";

	/**
	 * Two states: a message is present or it is not.
	 */
	public enum TYPE_BADGET {
		HAVE_MSG,
		NOT_MSG
	}

	/**
	 * Each value stores one scheme key: COMPONENT holds "cmp", HTML holds "http" and REACT holds
	 * "react". toString returns that key instead of the enum name.
	 */
	public enum TYPE_PROTOCOL {

		COMPONENT(KEY_COMPONENT_MANAGER), HTML(KEY_HTML_PAGE_MANAGER), REACT(KEY_REACT_NATIVE_MANAGER);
		private String mType;

		TYPE_PROTOCOL(String type) {
			mType = type;
		}

		@Override
		public String toString() {
			return mType;
		}

		/**
		 * Compares case-sensitively against the stored key. For example, HTML.isEqual("http") is
		 * true, but "HTTP" or "https" gives false, and a null argument gives false rather than
		 * throwing.
		 */
		public boolean isEqual(String type) {
			return mType.equals(type);
		}
	}

	public static final String SDP_APP_ID="sdp-appid";

	public static final String SYSTEM_REASON = "reason";
	public static final String SYSTEM_HOME_KEY = "homekey";
	public static final String SYSTEM_RECENT_APPS = "recentapps";
	public static final String SYSTEM_LOCK_APPS = "lock";

	public static final String VALUE = "value";

	public static final String RESULT = "result";

	public static final String RETURNMESSAGE="returnMessage";


	public static final String MESSAGE="message";

	public static final String DATA="data";

	public static final String KEY="key";

	public static final String DEFAULTVALUE="defaultValue";

	public static final String IS_GUEST = "isGuest";

	public static final String REPORT_EX_NAME="report_exception_name";
	public static final String REPORT_EX_PARAM_KEY="report_exception_param_key";
	public static final String DEFAULT_PROPERTY_VALUE= "";
	public static final String PUBLIC="public";
	public static final String EXIST="exist";


	public final static String OPEN_STRICTMODE="open_strictmode";

	/**
	 * Single-dot separator string.
	 */
	public static final String DOT = ".";
}
