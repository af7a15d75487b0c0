/*
 * Wires the enrollment component into the app framework. onInit resolves the API and gateway hosts
 * from component config, falling back to built-in defaults. It then builds the data component
 * around those hosts and loads shared configuration, and afterInit subscribes the component to its
 * events. receiveEvent dispatches those events: it places an enroll button fragment into a host
 * activity, posts refreshes on the event bus, or re-fires a payment result as a state change.
 * goPage and getPage map routed page names to activities, and the start helpers pack unit id,
 * isJustShow and type into intent extras.
 */
package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.EnrollRequestInterceptor;
import com.nd.hy.android.enroll.activity.EnrollActivity;
import com.nd.hy.android.enroll.activity.EnrollTestActivity;
import com.nd.hy.android.enroll.activity.EnrollmentsActivity;
import com.nd.hy.android.enroll.client.EnrollPlatform;
import com.nd.hy.android.enroll.depend.DaggerEnrollDataComponent;
import com.nd.hy.android.enroll.depend.EnrollDataManagerComponent;
import com.nd.hy.android.enroll.depend.EnrollDataModule;
import com.nd.hy.android.enroll.fragment.EnrollSimpleBtnFragment;
import com.nd.hy.android.enroll.fragment.EnrollWholeBtnFragment;
import com.nd.hy.android.enroll.model.EnrollTargetDate;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.sdp.android.uc.client.UcUrlConnectionClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class EnrollLaunchUtil {
    //基础配置
    @Restore
    private static boolean isOninit;
    /**
     * isOninit and isAfterInit are the guards for onInit and afterInit. They are read and set only
     * inside those synchronized methods, so each init body runs at most once while its flag stays
     * true.
     */
    @Restore
    private static boolean           isAfterInit;
    /**
     * Event names registered in registerEvent and matched in receiveEvent. ELENROLL_REQUESTING and
     * ELENROLL_STATE_CHANGE are also fired through TriggerEventUtil.
     */
    public static final String ELENROLL_ADD_ENROLL_WHOLE = "ELENROLL_ADD_ENROLL_WHOLE";
    public static final String ELENROLL_ADD_ENROLL_SIMPLE = "ELENROLL_ADD_ENROLL_SIMPLE";
    public static final String ELENROLL_ENROLL_REFRESH = "ELENROLL_ENROLL_REFRESH";
    public static final String ELENROLL_REQUESTING = "ELENROLL_REQUESTING";
    public static final String ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";

    /**
     * Channel and key names passed to EleConfigPropertyUtils.getServerHost to look up the API and
     * gateway hosts. The channel name also tags both lazy page delegates.
     */
    public static final String KEY_E_ENROLL_CHANNEL_NAME = "eenroll";
    public static final String KEY_E_ENROLL_BASE_API = "api";
    public static final String KEY_E_ENROLL_BASE_GATEWAY = "gateway";

    /**
     * Keys of the MapScriptable payload read by the add-button and refresh handlers. An optional
     * "type" entry is read alongside them.
     */
    public static final String KEY_ELENROLL_UNIT_ID = "KEY_ELENROLL_UNIT_ID";
    public static final String KEY_ELENROLL_TARGET_HASHCODE = "KEY_ELENROLL_TARGET_HASHCODE";
    public static final String KEY_ELENROLL_CONTAINER = "KEY_ELENROLL_CONTAINER";
    public static final String KEY_ELENROLL_CONTAINER_ID = "KEY_ELENROLL_CONTAINER_ID";

    // Event
    public static final String EVENT_NAME_REFRESH_VIEW      = "EVENT_NAME_REFRESH_VIEW";
    /**
     * REFRESH_VIEW is posted whenever an ELENROLL_STATE_CHANGE event arrives. REFRESH_TARGET_VIEW
     * carries one unit's EnrollTargetDate on a refresh request.
     */
    public static final String EVENT_NAME_REFRESH_TARGET_VIEW      = "EVENT_NAME_REFRESH_TARGET_VIEW";
    public static final String PAYCT_ENENT_PAY_RESULT  = "payct_event_pay_result";

    //路由页面 名字
    public static final String PAGE_NAME_ENROLL = "enroll";
    public static final String PAGE_NAME_ENROLL_INFO = "enrollinfo";
    public static final String PAGE_NAME_TEST = "enrolltest";

    public static final int TYPE_APPOINTMENT = 1;

    /**
     * Used when the component configuration yields null or an empty string for the API or gateway
     * entry.
     */
    private static final String DEFAULT_API_HOST      = "http://api-host.example";
    private static final String DEFAULT_GATEWAY_HOST = "http://gateway-host.example";

    /**
     * 初始化
     */
    public static synchronized void onInit(final Context pContext, final ComponentBase component, boolean isFromeChannel) {
        // The guard and the flag set at the end both sit inside the synchronized method, so
        // concurrent callers wait and later callers skip. If any step throws, the flag stays false
        // and the next call repeats every step.
        if (!isOninit) {
            final String componentId = component.getId();

            // 服务器地址配置
            String eApiHost = EleConfigPropertyUtils.getServerHost(componentId, KEY_E_ENROLL_CHANNEL_NAME, KEY_E_ENROLL_BASE_API);
            String eGatewayHost = EleConfigPropertyUtils.getServerHost(componentId, KEY_E_ENROLL_CHANNEL_NAME, KEY_E_ENROLL_BASE_GATEWAY);
            // Each host falls back on its own. For example, a configured API host with an empty
            // gateway entry keeps the configured API host and uses DEFAULT_GATEWAY_HOST.
            if (EnrollStringUtil.isEmpty(eApiHost)) {
                eApiHost = DEFAULT_API_HOST;
            }
            if (EnrollStringUtil.isEmpty(eGatewayHost)) {
                eGatewayHost = DEFAULT_GATEWAY_HOST;
            }

            // Hosts must be settled first, because initEnvironment captures them in the platform
            // object the data component keeps.
            initEnvironment(pContext, eApiHost, eGatewayHost);
            // 初始化配置信息
            ElearningConfigs.init(component);
            // In multi-project mode the app key is fetched here; the returned value is not kept.
            if(EleConfigPropertyUtils.getInstatce().IsMutilProjectMode()){
                ElearningConfigs.getSyncAppKey();
            }
            isOninit = true;
        }
    }

    /**
     * Wraps the two host strings in an anonymous EnrollPlatform that returns them unchanged. It
     * then initializes the shared EnrollDataManagerComponent instance with a Dagger-built
     * component. That component's module receives the context, this platform, a UC URL connection
     * client and the enroll request interceptor.
     */
    private static void initEnvironment(final Context pContext, final String eApiHost, final String eGatewayHost) {

        EnrollPlatform enrollPlatform = new EnrollPlatform() {
            @Override
            public String getAPiUrl() {
                return eApiHost;
            }

            @Override
            public String getGatewayUrl() {
                return eGatewayHost;
            }
        };

        EnrollDataManagerComponent.Instance.init(DaggerEnrollDataComponent.builder()
                .enrollDataModule(new EnrollDataModule(pContext, enrollPlatform, new UcUrlConnectionClient(), new EnrollRequestInterceptor()))
                .build());
    }

    /**
     * Registers the event subscriptions only while isAfterInit is false, with the same
     * synchronized guard pattern as onInit.
     */
    public static synchronized void afterInit(Context context, ComponentBase component) {
        if (!isAfterInit) {
            registerEvent(component);
            isAfterInit = true;
        }
    }

    /**
     * Subscribes to five events, each registered with its own name in the slot after the component
     * id. Those are the constants receiveEvent switches on, so a renamed event must change in both
     * places. Calling this directly bypasses the afterInit guard.
     */
    public static void registerEvent(ComponentBase component) {
        Context context = component.getContext();
        String componentId = component.getId();
        //报名
        AppFactory.instance().registerEvent(context, ELENROLL_ADD_ENROLL_WHOLE, componentId, ELENROLL_ADD_ENROLL_WHOLE, true);
        //报名
        AppFactory.instance().registerEvent(context, ELENROLL_ADD_ENROLL_SIMPLE, componentId, ELENROLL_ADD_ENROLL_SIMPLE, true);
        //刷新
        AppFactory.instance().registerEvent(context, ELENROLL_ENROLL_REFRESH, componentId, ELENROLL_ENROLL_REFRESH, true);
        //订单支付完成
        AppFactory.instance().registerEvent(context, PAYCT_ENENT_PAY_RESULT, componentId, PAYCT_ENENT_PAY_RESULT, true);

        //报名状态变化
        AppFactory.instance().registerEvent(context, ELENROLL_STATE_CHANGE, componentId, ELENROLL_STATE_CHANGE, true);
    }

    /**
     * A methodName matching none of the five cases is ignored. A payment result is not handled
     * locally; it is re-fired as ELENROLL_STATE_CHANGE, which is one of the subscribed events.
     * That event, when received, posts EVENT_NAME_REFRESH_VIEW.
     */
    public static void receiveEvent(Context context,String methodName, MapScriptable scriptable){
        switch (methodName) {
            case ELENROLL_ADD_ENROLL_WHOLE:
                receiveAddWole(scriptable);
                break;
            case ELENROLL_ADD_ENROLL_SIMPLE:
                receiveAddSimple(scriptable);
                break;
            case ELENROLL_ENROLL_REFRESH:
                receiveRefresh(scriptable);
                break;
            case PAYCT_ENENT_PAY_RESULT:
                TriggerEventUtil.triggerEnrollStateChange(context);
                break;
            case ELENROLL_STATE_CHANGE:
                EventBus.postEvent(EVENT_NAME_REFRESH_VIEW);
                break;
        }
    }

    /**
     * Builds an EnrollWholeBtnFragment for the unit and puts it into the given container of the
     * host activity. The target hash code and container id must be present, since a missing value
     * fails when unboxed. type stays 0 when its key is absent, and a null activity means nothing
     * is shown.
     */
    private static void receiveAddWole(MapScriptable scriptable){
        String unit_id = (String) scriptable.get(EnrollLaunchUtil.KEY_ELENROLL_UNIT_ID);
        int type = 0;
        int targetHashCode = (Integer) scriptable.get(EnrollLaunchUtil.KEY_ELENROLL_TARGET_HASHCODE);
        if(scriptable.containsKey("type")){
            type =(Integer) scriptable.get("type");
        }
        FragmentActivity fragmentActivity = (FragmentActivity) scriptable.get(KEY_ELENROLL_CONTAINER);
        int container_id = (int) scriptable.get(KEY_ELENROLL_CONTAINER_ID);
        if(fragmentActivity != null){

            final EnrollWholeBtnFragment wholeBtnFragment = new EnrollWholeBtnFragment();
            wholeBtnFragment.setUnitId(unit_id);
            wholeBtnFragment.setTargetHashCode(targetHashCode);
            wholeBtnFragment.setType(type);
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes any fragment already in container_id, so repeated events for one
            // container leave only the newest button.
            transaction.replace(container_id,wholeBtnFragment);
            transaction.commit();
        }

    }
    /**
     * Same flow and payload keys as receiveAddWole, but with EnrollSimpleBtnFragment.
     */
    private static void receiveAddSimple(MapScriptable scriptable){
        String unit_id = (String) scriptable.get(EnrollLaunchUtil.KEY_ELENROLL_UNIT_ID);
        int targetHashCode = (Integer) scriptable.get(EnrollLaunchUtil.KEY_ELENROLL_TARGET_HASHCODE);
        int type = 0;
        if(scriptable.containsKey("type")){
            type =(Integer) scriptable.get("type");
        }
        FragmentActivity simpleFragmentActivity = (FragmentActivity) scriptable.get(KEY_ELENROLL_CONTAINER);
        int container_id = (int) scriptable.get(KEY_ELENROLL_CONTAINER_ID);
        if(simpleFragmentActivity != null){
            final EnrollSimpleBtnFragment simpleBtnFragment = new EnrollSimpleBtnFragment();
            simpleBtnFragment.setUnitId(unit_id);
            simpleBtnFragment.setTargetHashCode(targetHashCode);
            simpleBtnFragment.setType(type);
            FragmentManager fragmentManager = simpleFragmentActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(container_id, simpleBtnFragment);
            transaction.commit();
        }

    }

    /**
     * Packs unit id, target hash code (required) and type (0 when absent) into an
     * EnrollTargetDate. It posts that object as a sticky event under
     * EVENT_NAME_REFRESH_TARGET_VIEW.
     */
    private static void receiveRefresh(MapScriptable scriptable){
        String unit_id = (String) scriptable.get(EnrollLaunchUtil.KEY_ELENROLL_UNIT_ID);
        int targetHashCode = (Integer) scriptable.get(EnrollLaunchUtil.KEY_ELENROLL_TARGET_HASHCODE);
        int type = 0;
        if(scriptable.containsKey("type")){
            type =(Integer) scriptable.get("type");
        }
        EnrollTargetDate targetDate = new EnrollTargetDate(unit_id,targetHashCode,type);
        EventBus.postEventSticky(EVENT_NAME_REFRESH_TARGET_VIEW,targetDate);
    }

    /**
     * Returns true only for the two enroll page names. "enroll" opens EnrollActivity with
     * isJustShow false, and "enrollinfo" opens it with isJustShow true. Any other name starts
     * nothing and returns false. The page name must be non-null.
     */
    public static boolean goPage(Context context, PageUri pageUri) {
        boolean result = false;
        String pageName = pageUri.getPageName();
        if (pageName.equals(PAGE_NAME_ENROLL)) {
            goEnrollPage(context, pageUri);
            result = true;
        } else if (pageName.equals(PAGE_NAME_ENROLL_INFO)) {
            goEnrollPage(context, pageUri,true);
            result = true;
        }
        return result;
    }

    /**
     * Only "enrolltest" yields a wrapper, which names EnrollTestActivity with an empty intent.
     * Every other name returns null.
     */
    public static PageWrapper getPage(Context context, PageUri pageUri, ComponentBase component) {
        PageWrapper pageWrapper = null;
        String pageName = pageUri.getPageName();
        if (pageName.equals(PAGE_NAME_TEST)) {
            pageWrapper = new PageWrapper(EnrollTestActivity.class.getName(), pageUri);
            pageWrapper.setIntent(new Intent());
        }
        return pageWrapper;
    }

    public static void destroy() {

    }

    /**
     * Both delegate factories pass the channel name "eenroll", the same key used for host lookup.
     */
    public static RxPageDelegate getLazyActivityDelegate(Object host, ICallback<Bundle> callback) {
        return new LazyActivityPageDelegate(host, callback, KEY_E_ENROLL_CHANNEL_NAME);
    }

    public static RxPageDelegate getLazyFragmentPageDelegate(Object host, ICallback<Bundle> callback) {
        return new LazyFragmentPageDelegate(host, callback, KEY_E_ENROLL_CHANNEL_NAME);
    }

    private static void goEnrollPage(Context context , PageUri pageUri) {
        goEnrollPage(context,pageUri,false);
    }
    /**
     * unit_id and type are read URL-decoded. For example, type=1 gives 1, while type=abc or no
     * type parameter throws inside the try and leaves 0.
     */
    private static void goEnrollPage(Context context , PageUri pageUri, boolean isJustShow) {

        String unit_id = pageUri.getParamHaveURLDecoder("unit_id");
        int type = 0;
        try{
            type = Integer.valueOf(pageUri.getParamHaveURLDecoder("type"));
        }catch (Exception e){
            // 缺失或非数字时使用默认类型
        }
        startEnrollActivity(context, unit_id, isJustShow,type);
    }

    private static void goEnrollmentsPage(Context context , PageUri pageUri) {
        String unit_id = pageUri.getParamHaveURLDecoder("unit_id");
        startEnrollmentActivity(context, unit_id);
    }

    public static void startEnrollActivity(Context context, String unit_id, boolean isJustShow) {
        startEnrollActivity(context,unit_id,isJustShow,0);
    }
    /**
     * Builds an explicit EnrollActivity intent, fills its extras through getEnrollIntent and
     * starts it from the given context.
     */
    public static void startEnrollActivity(Context context, String unit_id, boolean isJustShow,int type) {
        Intent intent = new Intent(context,EnrollActivity.class);
        context.startActivity(getEnrollIntent(intent,unit_id,isJustShow,type));
    }

    public static void startEnrollmentActivity(Context context, String unit_id) {
        Intent intent = new Intent(context,EnrollmentsActivity.class);
        context.startActivity(getEnrollmentIntent(intent,unit_id));
    }

    /**
     * Puts all three values into one Bundle and merges it into the intent's extras. The keys are
     * the same literals StartActivityUtil uses.
     */
    private static Intent getEnrollIntent(Intent intent, String unitId, boolean isJustShow, int type){
        Bundle data = new Bundle();
        data.putString("unit_id", unitId);
        data.putBoolean("is_just_show", isJustShow);
        data.putInt("type", type);
        intent.putExtras(data);
        return intent;
    }

    /**
     * Like getEnrollIntent, but carries only unit_id, for EnrollmentsActivity.
     */
    private static Intent getEnrollmentIntent(Intent intent,String unitId){
        Bundle data = new Bundle();
        data.putString("unit_id", unitId);
        intent.putExtras(data);
        return intent;
    }

}
