/*
 * Lottery component plugged into the app-factory framework, which calls its lifecycle hooks and
 * routes pages and events to it. onInit prepares the shared image loader, and afterInit points the
 * lottery and backpack SDKs at server URLs read from this component's configuration, then
 * registers two events. Those events come back through receiveEvent, which rebroadcasts claim
 * results as an Intent and reports cache folders as JSON. goPage and getPage map the three page
 * keys to their activities, either launching one directly or describing it in a PageWrapper for
 * the host to show.
 */
package com.nd.android.u.tast.lottery.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.lottery.sdk.common.LotterySdkConfig;
import com.nd.android.u.tast.lottery.util.CmpPropHelper;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.SdCardUtils;
import com.nd.contentService.ContentService;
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
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.StackManager;

/**
 * 组件抽奖调用入口
 */
public class LotteryComponent extends ComponentBase{

    /* 首页Page Key  */
   public static final String MAIN_PAGE = "main";

    /* 我的中奖记录Page Key  */
    public static final String  MY_LOTTERY_RECORD_PAGE = "myLotteryRecord";

    /* 近期中奖记录Page Key */
    public static final String LOTTERY_RECORD_PAGE = "lotteryRecord";

    /* 领取奖品结果Event: 请求接入方领取奖品结果 */
    public static final String METHOD_3RD_SYSTEM_CLAIM_RESULT = "method_3rd_system_claim_result";

    /*根据路由key获取后台服务地址*/
    private static final String BACKPACK_SERVER_URL_KEY = "backpack_url";

    /* 获取抽奖组件各业务类型缓存路径 */
    private static final String EVENT_GET_CACHE_INFO = "event_appsetting_get_cache_info";
    /* 获取抽奖组件各业务类型缓存路径 */
    private static final String METHOD_GET_CACHE_INFO = "method_get_cache_info";

    /**
     * Config key of the lottery service URL; getServerUrl reads it in afterInit alongside the
     * backpack key.
     */
    private  static final String  SERVER_URL_KEY = "lottery_url";

    public static final String SDK_VERSION = "v0.2";

    /**
     * Runs before afterInit; it fills in shared state that later calls rely on.
     */
    @Override
    public void onInit() {
        //初始化ImageLoader
        if(!ImageLoader.getInstance().isInited()) {
            // Built only when no other component has initialised the singleton loader already:
            // workers run at NORM_PRIORITY - 2 (5 - 2 = 3), memory use is capped by an LRU cache
            // of 4 * 1024 * 1024 = 4194304 bytes, and queued tasks run newest first, so the images
            // requested last load first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext()).threadPriority(Thread.NORM_PRIORITY - 2).discCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024)).tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }
        CmpPropHelper.init(getId());
    }

    /**
     * The SDK environments depend on getServerUrl, which needs the service configuration looked up
     * by getId(); an absent key passes null to setEnvironment.
     */
    @Override
    public void afterInit() {
        LotterySdkConfig.setEnvironment(getServerUrl(SERVER_URL_KEY));
        BackpackSdkConfig.setEnvironment(getServerUrl(BACKPACK_SERVER_URL_KEY));

        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(),
                AppFactory.instance().getApplicationContext());

        // The claim event is routed to METHOD_3RD_SYSTEM_CLAIM_RESULT and the cache-info event to
        // METHOD_GET_CACHE_INFO, the two names receiveEvent handles.
        AppFactory.instance().registerEvent(getContext(), "event_3rd_system_claim_result",getId(),METHOD_3RD_SYSTEM_CLAIM_RESULT);
        AppFactory.instance().registerEvent(getContext(), EVENT_GET_CACHE_INFO,getId(),METHOD_GET_CACHE_INFO, true);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        Log.i("LotteryComponent", "receiveEvent:" + methodName);
        if (!TextUtils.isEmpty(methodName)) {
            // Copies the five claim values into a broadcast under the same keys; each value must
            // be of the cast type (Long, Boolean, Integer) or the cast throws ClassCastException.
            if (methodName.equals(METHOD_3RD_SYSTEM_CLAIM_RESULT)) {
                Intent intent = new Intent("event_3rd_system_claim_result");
                intent.putExtra("key_user_id", (Long)param.get("key_user_id"));
                intent.putExtra("key_claim_result", (Boolean)param.get("key_claim_result"));
                intent.putExtra("key_business_type", (Integer) param.get("key_business_type"));
                intent.putExtra("key_lottery_log_id", (Long)param.get("key_lottery_log_id"));
                intent.putExtra("key_is_show_claim_result_msg", (Boolean)param.get("key_is_show_claim_result_msg"));
                context.sendBroadcast(intent);
            } else if (METHOD_GET_CACHE_INFO.equals(methodName)) {
                // Answers with a cache_info array of two entries: type 2 lists the image cache
                // folder named chat, and type 3 lists the internal and SD-card cache folders.
                MapScriptable ret = new MapScriptable();
                try {
                    //"cache_info":[{"type":2, "paths":["{rootPath}"]},...]
                    JSONArray aryCacheInfo = new JSONArray();

                    //img and av cache
                    JSONObject itemCache = new JSONObject();
                    itemCache.put("type", 2);
                    JSONArray pathLst = new JSONArray();
                    String imgCachePath = StorageUtils.getIndividualCacheDirectory(context,"chat").getAbsolutePath();
                    pathLst.put(imgCachePath);
                    itemCache.put("paths", pathLst);
                    aryCacheInfo.put(itemCache);

                    //db and cfg cache
                    itemCache = new JSONObject();
                    itemCache.put("type", 3);
                    pathLst = new JSONArray();
                    pathLst.put(SdCardUtils.getInternalStoreCacheDir(context));
                    pathLst.put(SdCardUtils.getSDCardCacheDir(context));
                    itemCache.put("paths", pathLst);
                    aryCacheInfo.put(itemCache);

                    ret.put("cache_info", aryCacheInfo);
                    return ret;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return ret;
                }
            }
        }
        // Method names this component does not handle, including an empty name, go to the base
        // class.
        return super.receiveEvent(context, methodName, param);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Starts the activity matching the page name directly; an unknown page name leaves intent null
     * and nothing is launched.
     */
    @Override
    public void goPage(Context pageContext, PageUri pageUri) {

        Intent intent = null;

        if (MAIN_PAGE.equals(pageUri.getPageName())) {
            intent = new Intent(pageContext, LotMainActivity.class);


            /* 若有参数，则直接跳转至弹框 */
            if (pageUri.getParam() != null) {
                String sItemId = pageUri.getParam().get("itemid");
                String sItemType = pageUri.getParam().get("itemtype");

                // Each optional main-page value is forwarded only if CommUtil.isNumeric accepts
                // it; the parse fallbacks are -1 for itemid and 10000 for itemtype.
                if (CommUtil.isNumeric(sItemId)) {
                    intent.putExtra("itemid", StringUtils.parseStringToInt(sItemId, -1));
                }
                if (CommUtil.isNumeric(sItemType)) {
                    intent.putExtra("itemtype", StringUtils.parseStringToInt(sItemType, 10000));
                }
            }
        } else if (MY_LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())) {
            intent = new Intent(pageContext, MyLotteryRecordListActivity.class);
        } else if (LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())) {
            intent = new Intent(pageContext, RecentLotteryRecordListActivity.class);
        }
        if (intent != null) {
            pageContext.startActivity(intent);
        }

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = null;

        if (MAIN_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(LotMainActivity.class.getName());
            pageWrapper.setParam("key_need_back_button", "noneed");
        } else if (MY_LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(MyLotteryRecordListActivity.class.getName());
        } else if (LOTTERY_RECORD_PAGE.equals(pageUri.getPageName())) {
            pageWrapper = new PageWrapper(RecentLotteryRecordListActivity.class.getName());
        }

        if (null != pageWrapper) {
            pageWrapper.setParam("is_first_grade_page", "is_first_grade_page");
        }


        return  pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {

    }

    /**
     * After the base logout handling, StackManager closes open activities so no lottery screen
     * outlives the session.
     */
    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        StackManager.closeActivities();
    }

    /**
     * Maps a framework environment type to the lottery SDK environment with the given API version;
     * INTEGRATION leaves the setting unchanged, and any unlisted type falls back to PRODUCT.
     */
    private void setEnvironment(ProtocolConstant.ENV_TYPE env_type, String apiVersion) {
        switch (env_type) {
            case FORMAL:
                LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRODUCT,
                        apiVersion);
                break;
            case PRE_FORMAL:
                LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRE_PRODUCT,
                        apiVersion);
                break;
            case TEST:
                LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.DEBUG,
                        apiVersion);
                break;
            case DEV:
                LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.DEV,
                        apiVersion);
                break;
            case AWS:
                LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.AWS,
                        apiVersion);
                break;

            case INTEGRATION:
                break;
            default:
                LotterySdkConfig.setEnvironment(LotterySdkConfig.Environment.PRODUCT,
                        apiVersion);
                break;
        }
    }

    /**
     * Returns the configured value for key, or null if the key is empty, the config manager or
     * this component's service bean is missing, or the property is unset.
     */
    private String getServerUrl(String key) {
        String itemInfo = null;
        if(!TextUtils.isEmpty(key)) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean configBean = configManager.getServiceBean(getId());
                if (configBean != null) {
                    itemInfo = configBean.getProperty(key, null);
                    // A single trailing slash is removed, so a value "a/b/" becomes "a/b"; "a/b//"
                    // only becomes "a/b/".
                    if(!TextUtils.isEmpty(itemInfo) && itemInfo.endsWith("/"))
                    {
                        itemInfo = itemInfo.substring(0,itemInfo.length() - 1);
                    }
                }
            }
        }
        return itemInfo;
    }

}
