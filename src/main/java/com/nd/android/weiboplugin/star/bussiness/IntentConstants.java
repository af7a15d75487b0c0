/*
 * Keys and codes shared by the screen launches in ActivityManager and the local broadcasts in
 * BroadCastHelper. Sender and receiver only match when both use these same constants.
 */
package com.nd.android.weiboplugin.star.bussiness;

public class IntentConstants {

	/**
	 * Request codes passed to startActivityForResult. They must stay distinct so that
	 * onActivityResult can tell the two screens apart.
	 */
	public static final int 		INTENT_REQUEST_CODE_RELATIONSHIP_MANAGER_ACTIVITY = 1;
	public static final int 		INTENT_REQUEST_CODE_RELATIONSHIP_GROUP_USER_ADD_ACTIVITY = 2;
	
	public static final String		INTENT_DATA_WEIBOGROUPINFO = "intent_data_weibogroupinfo";
	public static final String		INTENT_DATA_WEIBOGROUP_ID = "intent_data_weibogroup_id";
	public static final String		INTENT_DATA_WEIBOGROUP_USER_LIST = "intent_data_weibogroup_user_list";
	public static final String		INTENT_DATA_WEIBOGROUP_TO_ADD_USERS = "intent_data_weibogroup_to_add_users";
	
	public static final String		INTENT_BROADCAST_CUSTOM_GROUP_CHANGED = "com.nd.android.weibo.intent_broadcast_custom_group_changed";
	public static final String		INTENT_BROADCAST_PARAM_TYPE = "intent_broadcast_param_type";
	public static final String		INTENT_BROADCAST_PARAM_CUSTOM_GROUP = "intent_broadcast_param_custom_group";
	public static final String		INTENT_BROADCAST_PARAM_CUSTOM_GROUP_LIST = "intent_broadcast_param_custom_group_list";
	public static final String		INTENT_BROADCAST_PARAM_CUSTOM_GROUP_ID = "intent_broadcast_param_custom_group_id";
	
	/**
	 * Values of the INTENT_BROADCAST_PARAM_TYPE extra. Type 1 carries a group list, type 2 a
	 * single group and type 3 a group id, each under its own extra key.
	 */
	public static final int			BROAD_CAST_TYPE_REFRESH_GROUP = 1;
	public static final int			BROAD_CAST_TYPE_NAME_CHANGE = 2;
	public static final int			BROAD_CAST_TYPE_DELETE_GROUP = 3;
	
	
}
