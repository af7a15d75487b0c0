/*
 * Starts the follow-group management screen and the add-member screen from a calling Activity,
 * packing the group data into Intent extras under keys from IntentConstants. Both launches use
 * startActivityForResult with distinct request codes, so the caller's onActivityResult can tell
 * which screen returned.
 */
package com.nd.android.weiboplugin.star.bussiness;

import android.app.Activity;
import android.content.Intent;

import com.nd.android.weibo.bean.relation.MicroblogGroupInfo;
import com.nd.android.weiboplugin.star.activity.WeiboMemberAddActivity;
import com.nd.android.weiboplugin.star.activity.WeiboRelationshipManagerActivity;

import java.io.Serializable;
import java.util.List;

public class ActivityManager {

	/**
	 * 进入关注分组管理Activity
	 * @param activity
	 */
	public static void skipToRelationshipManagerctivity(Activity activity,MicroblogGroupInfo weiboGroupInfo) {
		Intent intent = new Intent(activity, WeiboRelationshipManagerActivity.class); 
		intent.putExtra(IntentConstants.INTENT_DATA_WEIBOGROUPINFO, weiboGroupInfo);
		// The caller's onActivityResult receives request code 1 when this screen finishes.
		activity.startActivityForResult(intent, IntentConstants.INTENT_REQUEST_CODE_RELATIONSHIP_MANAGER_ACTIVITY);
	}
	
	/**
	 * 跳转关注添加成员页面
	 * @param activity
	 * @param currentGroupId 当前关注分组id
	 * @param currentFollowGroupUserList 当前关注分组内的成员id列表
	 */
	public static void skipWeiboMemberAddActivity(Activity activity,String currentGroupId,List<Long> currentFollowGroupUserList) {
		Intent intent = new Intent(activity, WeiboMemberAddActivity.class); 
		intent.putExtra(IntentConstants.INTENT_DATA_WEIBOGROUP_ID, currentGroupId);
		// The cast needs a List that implements Serializable, such as ArrayList. Any other
		// implementation makes this line throw ClassCastException before the screen starts.
		intent.putExtra(IntentConstants.INTENT_DATA_WEIBOGROUP_USER_LIST, (Serializable)currentFollowGroupUserList);
		activity.startActivityForResult(intent, IntentConstants.INTENT_REQUEST_CODE_RELATIONSHIP_GROUP_USER_ADD_ACTIVITY);
	}
}
