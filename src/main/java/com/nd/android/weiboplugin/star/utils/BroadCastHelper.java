/*
 * Sends follow-group change notices through LocalBroadcastManager, so only receivers registered
 * with it in the same process get them. All three methods use one action string and set an integer
 * type extra. That extra tells the receiver which payload extra to read: the full group list, one
 * changed group, or the id of a deleted group.
 */
package com.nd.android.weiboplugin.star.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.android.weibo.bean.relation.MicroblogGroupInfo;
import com.nd.android.weiboplugin.star.bussiness.IntentConstants;

import java.io.Serializable;
import java.util.List;

public class BroadCastHelper {
	
	/**
	 * 刷新分组列表
	 */
	public static void sendCustomGroupRefreshBroadcast(Context context,List<MicroblogGroupInfo> list) {
		Intent intent = new Intent(IntentConstants.INTENT_BROADCAST_CUSTOM_GROUP_CHANGED);
		intent.putExtra(IntentConstants.INTENT_BROADCAST_PARAM_TYPE, IntentConstants.BROAD_CAST_TYPE_REFRESH_GROUP);
		// The list must implement Serializable, as ArrayList does, or this cast throws
		// ClassCastException and nothing is sent.
		intent.putExtra(IntentConstants.INTENT_BROADCAST_PARAM_CUSTOM_GROUP_LIST, (Serializable)list);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * 修改关注分组名
	 */
	public static void sendCustomFollowGroupNameChangedBroadcast(Context context,MicroblogGroupInfo groupInfo) {
		Intent intent = new Intent(IntentConstants.INTENT_BROADCAST_CUSTOM_GROUP_CHANGED);
		intent.putExtra(IntentConstants.INTENT_BROADCAST_PARAM_TYPE, IntentConstants.BROAD_CAST_TYPE_NAME_CHANGE);
		intent.putExtra(IntentConstants.INTENT_BROADCAST_PARAM_CUSTOM_GROUP, groupInfo);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**
	 * 删除关注分组
	 */
	public static void sendCustomFollowGroupDeleteBroadCast(Context context,String groupId) {
		Intent intent = new Intent(IntentConstants.INTENT_BROADCAST_CUSTOM_GROUP_CHANGED);
		intent.putExtra(IntentConstants.INTENT_BROADCAST_PARAM_TYPE, IntentConstants.BROAD_CAST_TYPE_DELETE_GROUP);
		// A delete notice carries only the group id, not the group object.
		intent.putExtra(IntentConstants.INTENT_BROADCAST_PARAM_CUSTOM_GROUP_ID, groupId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	

}
