/*
 * Routes DaoException messages, either returned as text or shown as a toast, through
 * SocialErrorMsgHelper. Both methods pass the same IGetSpecialCode settings: no ignore codes, no
 * server-message codes, and one prefix replacement of "/" with "_". The public constants are MBLOG
 * error codes written with a slash.
 */
package com.nd.android.weiboplugin.star.utils;

import android.content.Context;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import utils.SocialErrorMsgHelper;

/**
 * 微博error msg code 工具类
 *
 */
public class WeiboPluginErrorMsgUtil {
	public static String ERROR_GROUP_NOT_FOUND = "MBLOG/GROUP_NOT_FOUND"; //分组不存在 
	public static String ERROR_GROUP_USER_NOT_FOUND = "MBLOG/GROUP_USER_NOT_FOUND"; //分组成员不存在
	public static String ERROR_ALREADY_EXIST = "MBLOG/ALREADY_EXIST"; //分组成员已存在
	
	private static Map<String, String> mapReplacePrefixCodes = new HashMap<String, String>();
	
	static {
		// This single entry is shared by both methods. The map is static and returned directly, so
		// any change to it affects every later call.
		mapReplacePrefixCodes.put("/", "_");
	}
	
	private static SocialErrorMsgHelper.IGetSpecialCode iGetSpecialCode = new SocialErrorMsgHelper.IGetSpecialCode() {
		@Override
		public Set<String> getIgnoreCodes() {
			return null;
		}
		
		@Override
		public String[] getUseServerMsgCodes() {
			return null;
		}
		
		@Override
		public Map<String, String> getReplacePrefixCodes() {
			return mapReplacePrefixCodes;
		}
	};
	
	public static String getDaoErrorMsg(Context context, DaoException de) {
		return SocialErrorMsgHelper.getDaoErrorMsg(context, de, iGetSpecialCode);
	}
	
	public static void toastDaoErrorMsg(Context context, DaoException de) {
		SocialErrorMsgHelper.toastDaoErrorMsg(context, de, iGetSpecialCode);
	}
	
}
