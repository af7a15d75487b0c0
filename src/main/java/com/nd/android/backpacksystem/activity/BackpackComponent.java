/*
 * Plugs the backpack feature into the app framework. onInit prepares emotion data and the property
 * helper, and afterInitByAsyn sets up the shared image loader if nothing has yet. afterInit points
 * the SDK at the server from this component's service config and subscribes to four framework
 * events, which receiveEvent dispatches by method name. goPage, getPage and goPageForResult turn
 * page URIs into activities, a background gift-bag task or a clipboard copy. Login starts a
 * background check that wipes the local database when the organization changed, and logout closes
 * the component's activities and clears the gift item-type cache.
 */
package com.nd.android.backpacksystem.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BpContants;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.ComponentPropertyHelper;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.android.backpacksystem.helper.SdCardUtils;
import com.nd.android.backpacksystem.helper.ToastUtils;
import com.nd.android.backpacksystem.helper.Utils;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.android.backpacksystem.sdk.helper.DBHelper;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.StackManager;

public class BackpackComponent extends ComponentBase
{
	public static final String PAGE_BACKPACK_MAIN = "backpackMain"; // 礼物背包界面
	public static final String PAGE_PRESENT_GIFT = "myPack";  // 赠送礼物, 我的背包
	public static final String PAGE_OPEN_GIFT_BAG = "openGiftBag";  // 开启礼包界面

	public static final String PAGE_COPY_GIFT_VOUCHER = "copyGiftCouponCode";

	/**
	 * Each EVENT_ name below is paired with the METHOD_ name of the same purpose in afterInit.
	 * receiveEvent matches on the METHOD_ value.
	 */
	private static final String METHOD_GET_THANKS_MESSAGES = "method_get_thanks_messages"; // 得到礼物感谢信息
	private static final String EVENT_REQUEST_THANKS_MESSAGES = "event_request_thanks_messages"; // 请求礼物感谢信息
	private static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";
	private static final String METHOD_APP_LANGUAGE_CHANGED = "method_app_language_changed";
	private static final String EVENT_BACKPACK_REFRESH = "event_backpack_my_itemlist_refresh";//背包系统，刷新我的道具列表
	private static final String METHOD_BACKPACK_REFRESH = "method_backpack_my_itemlist_refresh";//背包系统，刷新我的道具列表


	public static final String 		SDK_VERSION = "v0.3";
	private static final String SERVER_URL_KEY = "backpack_url";

	private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
	private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";


	@Override
	public void onInit() {
		Logger.d("backpack", "backpageComponent onInit");
		EmotionManager.getInstance().initData(getContext());
		ComponentPropertyHelper.init(getId());
	}

	@Override
	public void afterInitByAsyn() {
		super.afterInitByAsyn();
		// Only configures ImageLoader when no other part of the app has initialized it, so an
		// existing configuration is not replaced.
		if (!ImageLoader.getInstance().isInited()) {
			// Uses a 4 MB LRU memory cache (4 * 1024 * 1024 = 4,194,304 bytes) and MD5 disk-cache
			// file names. LIFO order loads the most recently requested images first, and loader
			// threads run two steps below normal priority.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
	}

	@Override
	public void afterInit() {
		super.afterInit();

		// getServerUrl can return null when the key, config manager or service bean is missing.
		// The value is passed on unchanged.
		BackpackSdkConfig.setEnvironment(getServerUrl(SERVER_URL_KEY));
		 ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), AppFactory.instance().getApplicationContext());
		// Each registration routes an event to one METHOD_ name under this component's id, which
		// later arrives in receiveEvent.
		AppFactory.instance().registerEvent(getContext(), EVENT_REQUEST_THANKS_MESSAGES, getId(), METHOD_GET_THANKS_MESSAGES, true);
		AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO, getId(), METHOD_GET_CACHE_INFO, true);
		AppFactory.instance().registerEvent(getContext(), EVENT_APP_LANGUAGE_CHANGED, getId(), METHOD_APP_LANGUAGE_CHANGED, true);
		AppFactory.instance().registerEvent(getContext(), EVENT_BACKPACK_REFRESH, getId(), METHOD_BACKPACK_REFRESH, true);
	}

	/**
	 * Reads serviceKey from this component's service bean and strips one trailing slash, e.g.
	 * "host/api/" becomes "host/api". An empty key, missing manager or bean, or absent property
	 * gives null.
	 */
	private String getServerUrl(String serviceKey) {
		String serverAddress = null;

		if (!TextUtils.isEmpty(serviceKey)) {
			IConfigManager manager = AppFactory.instance().getConfigManager();
			if (manager != null) {
				IConfigBean config = manager.getServiceBean(getId());
				if (config != null) {
					serverAddress = config.getProperty(serviceKey, null);
					if (!TextUtils.isEmpty(serverAddress)) {
						if (serverAddress.endsWith("/")) {
							serverAddress = serverAddress.substring(0,
									serverAddress.length() - 1);
						}
					}
				}
			}
		}
		return serverAddress;
	}

	@Override
	protected MapScriptable receiveEvent(Context context, String method, MapScriptable param){
		Logger.i("BackpackComponent", "receiveEvent:" + method + ", param:" + param);

		if (!TextUtils.isEmpty(method)) {
			// Builds a JSON array of three {type, paths} objects. They cover the SdCardUtils cache
			// folder, the image loader's individual "chat" cache directory, and the internal plus
			// SD-card cache dirs together.
			if (METHOD_GET_CACHE_INFO.equals(method)) {
				MapScriptable result = new MapScriptable<>();
				try {
					JSONArray cacheArray = new JSONArray();
					JSONObject json = new JSONObject();
					json.put("type", BpContants.CACHE_TYPE_SDCARD);
					JSONArray paths = new JSONArray();
					String audioCachePath = SdCardUtils.getCacheFolder(context).getAbsolutePath();
					paths.put(audioCachePath);
					json.put("paths", paths);
					cacheArray.put(json);

					json = new JSONObject();
					json.put("type", BpContants.CACHE_TYPE_IMG);
					paths = new JSONArray();
					String imgCachePath = StorageUtils.getIndividualCacheDirectory(context, "chat").getAbsolutePath();
					paths.put(imgCachePath);
					json.put("paths", paths);
					cacheArray.put(json);


					json = new JSONObject();
					json.put("type", BpContants.CACHE_TYPE_CACHE);
					paths = new JSONArray();
					paths.put(SdCardUtils.getInternalStoreCacheDir(context));
					paths.put(SdCardUtils.getSDCardCacheDir(context));
					json.put("paths", paths);
					cacheArray.put(json);
					result.put("cache_info", cacheArray);

					return result;
				} catch (JSONException e) {
					e.printStackTrace();
					return result;
				}
			} else if (METHOD_GET_THANKS_MESSAGES.equals(method)) {
				// The thanks for the gifts of the box from the giver "uid", one a gift
				JSONArray thanks = new JSONArray();
				// Both uids are compared as strings, so a numeric and a string form of the same id
				// match. Each matching log whose item type is known adds one message built from
				// its amount and type title. A null param gives an empty array.
				for (ItemLog log : BackpackSystemData.INSTANCE.getItemLogList()) {
					ItemType type = BackpackSystemData.INSTANCE.getItemType(log.getItemTypeId());
					if (param != null && String.valueOf(log.getSourceUid()).equals(String.valueOf(param.get("uid"))) && type != null) {
						thanks.put(context.getString(R.string.bp_thanks_message, log.getAmount(), type.getTitle()));
					}
				}
				MapScriptable result = new MapScriptable<>();
				result.put("thanks_messages", thanks);
				return result;
			} else if (METHOD_APP_LANGUAGE_CHANGED.equals(method)) {
				// The language-change and refresh branches fall through to super.receiveEvent.
				// Only the cache-info and thanks branches return their own map.
				Utils.clearGiftItemTypeCache(context);
			} else if (METHOD_BACKPACK_REFRESH.equals(method)) {
				// The plain string is posted as the event object on the default EventBus, so
				// subscribers receive it as a String event.
				EventBus.getDefault().post("event_bp_gift_pack_opened");

			}
		}
		return super.receiveEvent(context, method, param);
	}

	@Override
	public void onDestroy() {
		Logger.d("@@", "@@ ...BackpackComponent.onDestroy()");
		Logger.d("backpack", "backpageComponent onDestroy");
		Utils.clearGiftItemTypeCache(AppFactory.instance().getApplicationContext());
	}

	@Override
	public void goPage(Context context, PageUri pageUri){
		// Opening the present-gift page needs a non-blank numeric uid; otherwise nothing starts.
		// The uid is parsed with 0 as the default, and "extend" is URL-decoded before being passed
		// on.
		if (PAGE_PRESENT_GIFT.equals(pageUri.getPageName())){
			if (pageUri.getParam() != null){
				String uid = pageUri.getParam().get("uid");
				if (uid != null && !"".equals(uid.trim()) && CommUtil.isNumeric(uid)){
					Intent intent = new Intent(context, MybagActivity.class);
					intent.putExtra("isPresentMode", true);
					intent.putExtra("uid", StringUtils.parseStringToLong(uid, 0L));
					String extend = pageUri.getParam().get("extend");
					extend = Uri.decode(extend);
					intent.putExtra("extend", extend);
					intent.putExtra("showSuccessTip", pageUri.getParam().get("showSuccessTip"));					context.startActivity(intent);
				}
			}
		} else if (PAGE_BACKPACK_MAIN.equals(pageUri.getPageName())){
			// No extras are set, so BackpackActivity shows its back button.
			Intent intent = new Intent();
			intent.setClass(context, BackpackActivity.class);
			context.startActivity(intent);
		} else if (PAGE_OPEN_GIFT_BAG.equals(pageUri.getPageName())) {
			if (pageUri.getParam() == null){
				Logger.w("BackpackComponent", "error! cmp url params can not be null!");
				return ;
			}
			String itemid = pageUri.getParam().get("itemid");

			if (itemid != null && !"".equals(itemid.trim()) && CommUtil.isNumeric(itemid)){
				// Returns an Activity when the context wraps one. With an Activity, an
				// OpenGiftBagTask opens the bag in place; otherwise OpenGiftbagActivity is
				// launched.
				Activity activity = StyleUtils.contextThemeWrapperToActivity(context);

				// The int is parsed with -1 as the default. The analytics event with this id is
				// sent before either way of opening.
				int itemIdValue = StringUtils.parseStringToInt(itemid, -1);

				HashMap<String, Object> map = new HashMap<>();
				map.put("itemId", itemIdValue);
				CommUtil.sendCustomEvent(getContext(), "social_backpack_item_list_open_gift_bag", map);
				if(activity != null) {//传进来的是Activity的Context，则异步开包
					OpenGiftBagTask task = new OpenGiftBagTask(activity, itemIdValue, null);
					task.execute();
				} else {//否则打开开包的Activity
					Intent intent = new Intent();
					intent.setClass(context, OpenGiftbagActivity.class);
					// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
					// non-Activity context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // no activity to start it from
					intent.putExtra("itemid", StringUtils.parseStringToInt(itemid, -1));
					context.startActivity(intent);
				}
			}
		} else if (PAGE_COPY_GIFT_VOUCHER.equals(pageUri.getPageName())) {
			if (pageUri.getParam() == null){
				Logger.w("BackpackComponent", "error! cmp url params can not be null!");
				return ;
			}
			String itemCode = pageUri.getParam().get("itemcode");
			if (itemCode != null && !"".equals(itemCode.trim())) {
				// 剪切版复制
				ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The code is used both as the clip label and as its text. A success toast and an
				// analytics event carrying the code follow; a blank code only logs a warning.
				ClipData data = ClipData.newPlainText(itemCode, itemCode);
				cbm.setPrimaryClip(data);
				ToastUtils.displayTimeLong(context, context.getString(R.string.bp_copy_gift_voucher_succ));
				// 发送统计
				HashMap<String, Object> map = new HashMap<>();
				map.put("itemcode", itemCode);
				CommUtil.sendCustomEvent(getContext(), "social_backpack_item_list_copy_gift_coupon", map);
			} else {
				Logger.w("BackpackComponent", "error! cmp url param ITEM_CODE can not be null!");
			}
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// Returns null for other page names or a missing or blank uid. Unlike goPage, the uid is
		// not checked to be numeric and is passed on as a string, and "isPresentMode" is passed as
		// the string "true".
		PageWrapper pageWrapper = null;

		if (PAGE_PRESENT_GIFT.equals(pageUri.getPageName())) {
			if (pageUri.getParam() != null){
				String uid = pageUri.getParam().get("uid");
				if (uid != null && !"".equals(uid.trim())){
					pageWrapper = new PageWrapper(MybagActivity.class.getName());
					pageWrapper.setParam("isPresentMode", "true");
					pageWrapper.setParam("uid", uid);
					String extend = pageUri.getParam().get("extend");
					extend = Uri.decode(extend);
					pageWrapper.setParam("extend", extend);
					pageWrapper.setParam("showSuccessTip", pageUri.getParam().get("showSuccessTip"));
				}
			}
		} else if (PAGE_BACKPACK_MAIN.equals(pageUri.getPageName())) {
			// Sets the "noneed" flag that BackpackActivity reads to hide its back button.
			pageWrapper = new PageWrapper(BackpackActivity.class.getName());
			pageWrapper.setParam("key_need_back_button", "noneed");
		}

		return pageWrapper;
	}

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
		// Handles only the present-gift page, and only when the listener supplies an activity. The
		// result comes back to that activity under the listener's request code.
		if(callBackListener != null && callBackListener.getActivityContext() != null && PAGE_PRESENT_GIFT.equals(pageUri.getPageName())) {
			Map<String, String> param = pageUri.getParam();
			if (param != null) {
				String uid = param.get("uid");
				if (!TextUtils.isEmpty(uid) && CommUtil.isNumeric(uid)) {
					Intent intent = new Intent(callBackListener.getActivityContext(), MybagActivity.class);
					intent.putExtra("isPresentMode", true);
					// Here the uid is converted with StringUtils.toLong, not parseStringToLong
					// with a default as in goPage.
					intent.putExtra("uid", StringUtils.toLong(uid));
					String extend = pageUri.getParam().get("extend");
					extend = Uri.decode(extend);
					intent.putExtra("extend", extend);
					intent.putExtra("showSuccessTip", pageUri.getParam().get("showSuccessTip"));
					callBackListener.getActivityContext().startActivityForResult(intent, callBackListener.getRequestCode());
				}
			}
		}
	}

	@Override
	public void logOutEvent(MapScriptable mapScriptable) {
		super.logOutEvent(mapScriptable);
		//注销登录，移除组件关联的所有activity
		StackManager.closeActivities();

		// Also drops the cached gift item types, so the next user does not see them.
		Utils.clearGiftItemTypeCache(AppFactory.instance().getApplicationContext());
	}

	@Override
	public void loginInEvent(MapScriptable mapScriptable) {
		super.loginInEvent(mapScriptable);
		// 组织变化时清除缓存数据
		runCheckingDataExpireTask(getContext());
	}

	/**
	 * Reads preferences and may clear the database, so the check runs on a new thread. Example:
	 * the first login stores the org id; a later login with the same id changes nothing; a
	 * different id wipes the database and this preferences file, then stores the new id.
	 */
	private void runCheckingDataExpireTask(final Context context) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SharedPreferences sp = context.getSharedPreferences("im_backpack_system_sp",
							Context.MODE_PRIVATE);
					// 得到当前org id和上次登录时保存的org id
					final long orgId = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization()
							.getOrgId();
					// The default passed to getLong marks that no org id has been saved yet.
					final long lastOrgId = sp.getLong("key_org_id", -792544L);
					Logger.d("BackpackComponent", "@@ curr orgId: " + orgId + ", lastOrgId: " + lastOrgId);

					if (lastOrgId == -792544L) {
						sp.edit().putLong("key_org_id", orgId).commit();
					} else {
						if (lastOrgId != orgId) {
							Logger.d("BackpackComponent", "@@ clear data cache.");

							// 不同的org id，需要清除数据库中的缓存
							final DBHelper dbHelper = new DBHelper(context);
							// A fresh DBHelper is opened only to clear the database and is closed
							// right after.
							dbHelper.clearDatabase();
							dbHelper.close();
							// 保存当前org id
							sp.edit().clear().putLong("key_org_id", orgId).commit();
						}
					}
				} catch (Exception e) {
					// Any failure, for example a null user or organization, is printed and the
					// check ends without changing anything.
					e.printStackTrace();
				}
			}

		});
		thread.start();
	}

	/**
	 * Maps the framework environment type to the SDK environment together with the server address.
	 * INTEGRATION leaves the SDK configuration untouched.
	 */
	private void setEnvironment(ProtocolConstant.ENV_TYPE evn, String serverAddress) {
		switch (evn) {
			case FORMAL:
				BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.PRODUCT, serverAddress);
				break;
			case PRE_FORMAL:
				BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.PRE_PRODUCT, serverAddress);
				break;
			case TEST:
				BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.DEBUG, serverAddress);
				break;
			case DEV:
				BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.DEV, serverAddress);
				break;
			case AWS:
				BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.AWS, serverAddress);
				break;
			case INTEGRATION:
				break;
			default://防止出现未知环境配置
				BackpackSdkConfig.setEnvironment(BackpackSdkConfig.Environment.PRODUCT, serverAddress);
				break;
		}
	}
}
