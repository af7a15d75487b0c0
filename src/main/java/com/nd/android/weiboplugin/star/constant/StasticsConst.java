/*
 * String identifiers with no logic of their own. There are three page names, a type key with its
 * normal value, and eight event names for follow-group actions such as add, refresh, manage,
 * rename, delete and member changes.
 */
package com.nd.android.weiboplugin.star.constant;

public class StasticsConst {
	
	
	
	/**
	 * This is a key name, and TYPE_NORMAL below is one value for it.
	 */
	public static final String TYPE = "type";
	
	/**
	* 用户分组管理
	*/
	public static final String PAGE_WEIBO__RELATION_SHIP_MANAGER = "social_weibo_page_weibo_relation_ship_manager";
	
	/**
	* 用户分组添加用户
	*/
	public static final String PAGE_WEIBO_MEMBER_ADD = "social_weibo_page_weibo_member_add";
	
	/**
	* 用户关系
	*/
	public static final String PAGE_WEIBO_RELATION_SHIP_GROUP = "social_weibo_page_weibo_relation_ship_group";
	
	/**
	 * Type普通类型
	 */
	public static final String TYPE_NORMAL = "normal";
	
	/**
	* 添加用户
	 * social_weibo_followgroup_add
	* */
	public static final String SOCIAL_WEIBO_FOLLOWGROUP_ADD = "social_weibo_followgroup_add";
	
	/**
	* 刷新
	 * social_weibo_followgroup_refresh
	* */
	public static final String SOCIAL_WEIBO_FOLLOWGROUP_REFRESH = "social_weibo_followgroup_refresh";
	
	/**
	* 管理
	 * social_weibo_followgroup_manager
	* */
	public static final String SOCIAL_WEIBO_FOLLOWGROUP_MANAGER = "social_weibo_followgroup_manager";
	
	/**
	 * 编辑关注分组
	  * social_weibo_square_action_edit_followgroup
	 * */
	public static final String SOCIAL_WEIBO_SQUARE_ACTION_EDIT_FOLLOWGROUP = "social_weibo_square_action_edit_followgroup";
	
	/**
	 * 编辑关注分组名称
	  * social_weibo_followgroup_editname
	 * */
	public static final String SOCIAL_WEIBO_FOLLOWGROUP_EDITNAME = "social_weibo_followgroup_editname";
	
	/**
	 * 删除关注分组
	  * social_weibo_followgroup_delete
	 * */
	public static final String SOCIAL_WEIBO_FOLLOWGROUP_DELETE = "social_weibo_followgroup_delete";
	
	/**
	 * 删除关注分组成员
	  * social_weibo_followgroup_deletemember
	 * */
	public static final String SOCIAL_WEIBO_FOLLOWGROUP_DELETEMEMBER = "social_weibo_followgroup_deletemember";
	
	/**
	 * 新增关注分组成员
	  * social_weibo_followgroup_addmember
	 * */
	public static final String SOCIAL_WEIBO_FOLLOWGROUP_ADDMEMBER = "social_weibo_followgroup_addmember";
	 
}
