/*
 * Loads the menu configuration that decides which conference and call entries the IM module shows,
 * and registers those entries by firing AppFactory events. getPersonMenu checks a saved timestamp
 * in shared preferences. When that timestamp is more than 12 hours old, it fetches the list from
 * MENU_BASE_URI and saves both the content and the time. Otherwise it parses the cached string and
 * injects the menus from it. setEvnBaseUrl must run before any network fetch, because it is the
 * only place MENU_BASE_URI is assigned. The static permission checks read the same cached string
 * and never touch the network.
 */
package com.nd.common;

import android.content.Context;

import com.google.gson.Gson;
import com.justalk.cloud.sample.android.R;
import com.nd.android.conf.utils.SPUtils;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.utils.ConfHttpUtils;
import com.nd.conference.bean.AppMenu;
import com.nd.conference.bean.AppMenuList;
import com.nd.conference.dao.BaseDao;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.video.utils.DebugUtils;

public class SupportManager extends BaseDao<AppMenuList> {
	private final String TAG = SupportManager.class.getSimpleName();
	private String cacheMenuString = null;
	public static String MENU_BASE_URI ;
	
	public static void setEvnBaseUrl(String baseUrl){
		// Built by plain concatenation, so a base of "X" gives "X/menus?platform=3", and a null
		// base gives "null/menus?platform=3".
		MENU_BASE_URI = baseUrl + "/menus?platform=3";
	}
	
	public static final String SP_KEY_MENU_CONTENT ="SP_KEY_MENU_CONTENT";
	public static final String SP_KEY_MENU_TIME ="SP_KEY_MENU_TIME";

	private boolean isCatchByNet(Context ctx) {
		// A stored time of 0, whether never saved or reset by clearMenuData, makes the elapsed
		// time far above 12 hours, so the network path is taken.
		long saveMillis = (long) SPUtils.get(ctx, SP_KEY_MENU_TIME, 0l);
		long currentMillis = System.currentTimeMillis();
		DebugUtils.logd(TAG, "saveMillis:" + saveMillis);
		DebugUtils.logd(TAG, "currentMillis:" + currentMillis);
		// 12小时
		return currentMillis - saveMillis > 12 * 60 * 60 * 1000L;
	}

	/**
	 * 获取个人菜单信息<br>
	 */
	public void getPersonMenu(final Context ctx) {
		// 判断是否需要更新(本地缓存)
		if (isCatchByNet(ctx)) {
			DebugUtils.logd(TAG, "计划网络获取菜单配置");	
			
			// The action's response is built inside doAction, and the second argument passed here
			// is null.
			ConfHttpUtils
			.excuteAction(
					new ConfHttpUtils.Action<AppMenuList>() {

						@Override
						public ConfHttpResponse<AppMenuList> doAction() {
							ConfHttpResponse<AppMenuList> response = null;	
							// 网络获取菜单
							try {

								// BaseDao.get with no extra parameters; a failure surfaces as
								// DaoException.
								AppMenuList rcvAppMenuList = get(MENU_BASE_URI,
										null, AppMenuList.class);
								// Content and time are stored only for a non-null result, so a
								// null reply leaves the old timestamp in place and a later call
								// tries the network again.
								if(rcvAppMenuList!=null){
									DebugUtils.logd(TAG, "getPersonMenu ："+ rcvAppMenuList.toString());
									injectMenu(ctx,rcvAppMenuList);
									SPUtils.put(ctx, SP_KEY_MENU_CONTENT,
											rcvAppMenuList.toString());
									SPUtils.put(ctx, SP_KEY_MENU_TIME,
											System.currentTimeMillis());
								}else{
									DebugUtils.loges(TAG, "getPersonMenu ："+ "rcvAppMenuList == null");
								}

								// The result is OK even when the list is null; only a DaoException
								// produces ERROR.
								response = new ConfHttpResponse<AppMenuList>(
										ConfHttpResponse.RESULT.OK, null,
										rcvAppMenuList);
							} catch (DaoException e) {
								DebugUtils.loges(TAG,
										"getPersonMenu 出现问题" + e.getMessage());
								// The timestamp is not updated on error, so the next call retries
								// the network.
								response = new ConfHttpResponse<AppMenuList>(
										ConfHttpResponse.RESULT.ERROR, e.getMessage(), null);
							}							

							return response;
						}

					}, null);			
		} else {
			DebugUtils.logd(TAG, "计划本地获取菜单配置");
			
			// Kept in a field, though each call overwrites it before use.
			cacheMenuString = (String) SPUtils.get(ctx, SP_KEY_MENU_CONTENT,
					"");			
			if (cacheMenuString != null && cacheMenuString.length() != 0) {
				try {
					// 缓存中解析菜单
					AppMenuList appMenuList = new Gson().fromJson(cacheMenuString,
											AppMenuList.class);
					// 注册菜单信息
					injectMenu(ctx,appMenuList);
				} catch ( Exception e) {
					// A parse failure only logs; the timestamp stays, so the same bad cache is
					// reused until 12 hours have passed.
					DebugUtils.loges(TAG, "本地配置菜单过程中出错：菜单解析出现异常：" + cacheMenuString);
				}

			} else {							
				// 本地缓存为空，清除时间缓存，
				SPUtils.put(ctx, SP_KEY_MENU_TIME, 0l);
				DebugUtils.loges(TAG, "本地配置菜单过程中出错：本地有记录时间，却没有内容，重新获取");
				// The recursion ends after one step: the time was just reset to 0, so isCatchByNet
				// now returns true and the network path runs.
				getPersonMenu(ctx);
			}
		}

	}
		
	
	/**
	 * Returns false when nothing is cached; a Gson parse exception is not caught here and reaches
	 * the caller.
	 */
	public static boolean hasConferencePermission(Context ctx){
		boolean result = false;
		String cacheMenuString = (String) SPUtils.get(ctx, SupportManager.SP_KEY_MENU_CONTENT,
				"");
		if (cacheMenuString != null && cacheMenuString.length() != 0) {
			
			AppMenuList appMenuList = new Gson().fromJson(cacheMenuString,
					AppMenuList.class);

			if(appMenuList != null){	
				result = appMenuList.hasConferencePermission();
			}
		}	
		
		return result;
	}
	

	public static boolean hasAudioCallPermission(Context ctx){
		boolean result = false;
		String cacheMenuString = (String) SPUtils.get(ctx, SupportManager.SP_KEY_MENU_CONTENT,
				"");
		if (cacheMenuString != null && cacheMenuString.length() != 0) {
			
			AppMenuList appMenuList = new Gson().fromJson(cacheMenuString,
					AppMenuList.class);

			if(appMenuList != null){	
				result = appMenuList.hasAudioCallPermission();
			}
		}	
		
		return result;
	}

	public static boolean hasVideoCallPermission(Context ctx){
		boolean result = false;
		String cacheMenuString = (String) SPUtils.get(ctx, SupportManager.SP_KEY_MENU_CONTENT,
				"");
		if (cacheMenuString != null && cacheMenuString.length() != 0) {
			
			AppMenuList appMenuList = new Gson().fromJson(cacheMenuString,
					AppMenuList.class);

			if(appMenuList != null){	
				result = appMenuList.hasVideoCallPermission();
			}
		}	
		
		return result;
	}
	
	/**
	 * Only the timestamp is reset; the cached content stays, so the permission checks keep
	 * answering from it until a new fetch replaces it.
	 */
	public void clearMenuData(Context ctx){
		SPUtils.put(ctx, SP_KEY_MENU_TIME, 0l);
	}
	
	/**
	 * A null context is silently ignored. Items are matched by URL substring in order, so a URL
	 * containing both "create" and "videochat" takes only the "create" branch.
	 */
	public void injectMenu(Context ctx,AppMenuList appMenuList){
		
		if(ctx == null){		
		}else if(appMenuList == null){
			DebugUtils.loges(TAG, "injectMenu appMenuList == null");
		}else if (appMenuList.items ==null){
			DebugUtils.loges(TAG, "injectMenu appMenuList.items == null");
		}else{
			DebugUtils.logd(TAG, "开始注入im菜单");
			// A "create" item fires three events: one title-bar entry and two chat-input entries
			// of types 1 and 2. The chat entries carry the item's own URL.
			for(AppMenu item:appMenuList.items){
				if(item ==null){
					DebugUtils.loges(TAG, "injectMenu items == null");
				}else if(item.url.contains("create") ){
					//1.首页群组会议加号
					injectMainActionMenu(ctx,R.drawable.conf_chat_list_icon_synergy,ctx.getResources().getString(R.string.conf_my_conference),"cmp://com.nd.social.videoconference/my_conference");

					//2.会话菜单
					//2.1.多人会议菜单
					injectChatMenu(ctx,1,R.drawable.conf_chat_menu_bottom_icon_meeting,ctx.getResources().getString(R.string.conf_function_conference),item.url);
					//2.2.角标会议菜单
					injectChatMenu(ctx,2,R.drawable.conf_chat_menu_bottom_icon_meeting,ctx.getResources().getString(R.string.conf_function_conference),item.url);
				}else if (item.url.contains("videochat")){

					//2.3.视频通话
					injectChatMenu(ctx,1,R.drawable.chat_chat_menu_bottom_icon_video,ctx.getResources().getString(R.string.conf_function_voice),item.url);
				}else if(item.url.contains("voicechat")){

					//2.4.语音通话
					injectChatMenu(ctx,1,R.drawable.conf_chat_menu_bottom_icon_phone,ctx.getResources().getString(R.string.conf_function_audio),item.url);
				}
			}
		}
		
	}

	/**
	 * 向首页标题栏菜单注入一项
	 */
	private void injectMainActionMenu(Context ctx,final int icon,final String menu_name,final String uri){
		// The event payload keys "icon", "menu_name" and "uri" are what the receiving handler
		// reads.
		MapScriptable panelMapScriptable = new MapScriptable();
		panelMapScriptable.put("icon", icon);
		panelMapScriptable.put("menu_name", menu_name);
		panelMapScriptable.put("uri", uri);
		AppFactory.instance().triggerEvent(ctx, "im_event_add_recentcontact_title_menu", panelMapScriptable);
	}

	private void injectChatMenu(Context ctx,int type,final int icon,final String menu_name,final String uri){
		// Same payload as the title menu plus "type", which is passed through unchanged (1 or 2
		// from injectMenu).
		MapScriptable personMapScriptable = new MapScriptable();
		personMapScriptable.put("type", type);
		personMapScriptable.put("icon", icon);
		personMapScriptable.put("menu_name", menu_name);
		personMapScriptable.put("uri", uri);
		AppFactory.instance().triggerEvent(ctx, "im_event_add_chat_input_menu", personMapScriptable);
	}

}
