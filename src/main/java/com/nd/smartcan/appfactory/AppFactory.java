/*
 * Holds the process-wide framework singleton. It loads configuration, resolves page URLs into
 * protocol handlers, dispatches events and passes Activity lifecycle callbacks on to registered
 * observers. init first stores the config and starts skin loading, and lets the native nativeBuild
 * check decide whether to continue. It then builds routes, configs and components, and finally
 * installs the logging, DNS, HTTP header and lifecycle hooks. Most public methods call
 * checkConfiguration and throw IllegalStateException until init has stored mApfConfig, and
 * onDestroy clears that state so init can run again. Shared lists and the init path are guarded by
 * the AppFactory class lock, and lifecycle notifications are posted to the config's UI handler.
 */
package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.exception.ExceptionUploader;
import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.datacollection.DataCollectionHandler;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.Receiver.HomeBtnReceiver;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.businessInterface.IRunnableWithContext;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.businessInterface.InewInstanceImp;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.dataProvider.DataCenterImp;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.defaultfactorybusiness.IPerformSave;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceEventSave;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.react.ReactAppManager;
import com.nd.smartcan.appfactory.script.webkit.H5AppManager;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;
import com.nd.smartcan.appfactory.utils.IComponentParser;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;
import com.nd.smartcan.appfactory.utils.JsonComponentParserImp;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.StringConvertUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.appfactory.vm.event.AppFactoryEventManger;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventCenterManager;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.webview.utils.WebViewWrapperInitUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外接口Apf上下文
 * 负责初始化协议映射, 参数读取
 *
 */
public final class AppFactory {
    
    /**
     * Name of the event sent through triggerEvent after the app language changes; its payload
     * carries the old and new language types under the two private keys below.
     */
    public static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";
    /**
     * Fallback language type used when nothing is stored under "local_config", and what
     * getAppLanguageType returns when no type is set.
     */
    public static final String DEFAULT_APP_LANGUAGE = "default";
    
    private static final String PARAM_OLD_APP_LANGUAGE = "old_app_language";
    private static final String PARAM_NEW_APP_LANGUAGE = "new_app_language";
    
    /*基本常量*/
    private static final String TAG = "Appfactory";
    private static final String ERROR_NOT_INIT = "Appfactory must be init with mApfConfig before using";
    private static final String ERROR_INIT_CONFIG_WITH_NULL = "appfactory mApfConfig can not be initialized with null";
    /**
     * Only logged, never thrown, when init is called while a config is already stored.
     */
    private static final String WARNING_RE_INIT_CONFIG = "Try to initialize Appfactory which had already been " +
            "initialized before. To re-init Appfactory with new mApfConfig call Appfactory.onDestroy() at first.";
    private static final String LOG_INIT_CONFIG = "Initialize Appfactory with mApfConfig-------------------begin----------";
    private static final String LOG_INIT_CONFIG_END = "Initialize Appfactory with mApfConfig-------------------end----------";
    /**
     * Component descriptions handed to init; read by event handling, componentExist and the build
     * steps, replaced by resetConfig on a language change and cleared by onDestroy.
     */
    private List<ComponentEntry> componentEntries;
    
    /**
     * Id of the logged-in user; stays -1 until afterLogin stores a different value, and a change
     * of value is what triggers the skin reload there.
     */
    private long mUid = -1;
    /**
     * Holds the integer "env" value read from config.json by initializeCurrentEvn; optInt yields 0
     * when the key is missing.
     */
    private int mCurrentCompile = 0;
    
    /**
     * Device locale country and language, captured by getLangBeforeInit from Locale.getDefault()
     * and reset to null in onDestroy; the public setters let callers override them.
     */
    private String country = null;
    private String lang = null;
    /*****************广播***************************/
    private HomeBtnReceiver receiver = new HomeBtnReceiver();
    
    /* 初始化上下文参数对象*/
    private volatile AppFactoryConfig mApfConfig;
    /*协议管理器*/
    private ProtocolManager mProtocolManager;
    /*配置文件管理对象*/
    private ConfigManager configManager;
    /*路由表*/
    private Map<String, RouteBean> mRouteMap;
    
    /*数据中心*/
    private DataCenterImp dataCenterImp = new DataCenterImp();
    /*数据收集*/
    private PerformanceEventSave mPerformanceEventSave = null;
    
    /**
     * 记录初始化appfactory的属性，可以存放一些需要自己使用的属性
     */
    private HashMap<String, Object> buildOption;
    
    /**
     * Strategy that tells which locale config folder is read; replaced only through
     * setIgetAsertsStrategy, and only when ConfigUtils accepts the new one.
     */
    private IGetAsertsStrategy mIGetAsertsStrategy;
    /**
     * Parsed app_factory/app/config.json, the source for getEnvironment, the i18n table and the
     * DNS, log-level and request-header decisions; null until getLangBeforeInit or
     * initializeCurrentEvn loads it.
     */
    private JSONObject configJsonObject;
    
    /**
     * Supplies the component list for a given language to resetConfig; set at most once, and only
     * by the caller named "ContainerApplication".
     */
    private IComponentEntryInterface componentEntryInterface;
    
    /**
     * 当前应用语言类型
     */
    private String mAppLanguageType;
    
    /*****************初始化延时任务***************************/
    private ArrayList<IRunnableWithContext> mTask = new ArrayList<IRunnableWithContext>();
    
    
    /*****************Activity生命监听***************************/
    private ArrayList<IActivityLifeCycle> mCommonActivityObserverList = new ArrayList<IActivityLifeCycle>();
    /**
     * Observers notified only for activities that implement IContainInterface, while the common
     * list above is notified for every activity.
     */
    private ArrayList<IActivityLifeCycle> mContainerActivityObserverList = new ArrayList<IActivityLifeCycle>();
    // 方便在其它地方需要主动获取到Activity的context
    // 只在onResume之后、onPause之前获取的Context是正确的，之后进行异步操作，获取到的context就不可靠了
    // 一般情况，不建议使用Activity的Context,可以使用ApplicationContext
    private WeakReference<Activity> mCurrentContext;
    
    /**
     *  异步initialize task executor
     */
    private volatile Executor mDefaultTaskExecutor;
    
    /**
     * Tracks initial tasks acquired by id; initSkin holds one until skin loading ends, and
     * buildAfter starts its countdown once the build is done.
     */
    private InitialTaskManager mInitialTaskManager = new InitialTaskManager();
    
    /**
     * Created when the singleton is constructed, so it posts to the looper of the thread that
     * first called instance(); alertHacked uses it, while lifecycle dispatch uses the config's
     * handler instead.
     */
    private Handler mHandler = new Handler();
    
    /*事件管理*/
    private AppFactoryEventManger mAppFactoryEventManger;
    
    /**
     * Returns the lazily created background executor, used here to start the exception upload.
     * Double-checked locking on the volatile field means at most one executor exists at a time,
     * built with 5 and the builder's default priority and processing type. onDestroy drops the
     * reference, so the next call builds a new one.
     */
    public Executor getExecutor() {
        if (mDefaultTaskExecutor != null) {
            return mDefaultTaskExecutor;
        }
        
        synchronized (AppFactory.class) {
            if (mDefaultTaskExecutor == null) {
                mDefaultTaskExecutor = DefaultConfigurationFactory
                        .createExecutor(
                                5,
                                AppFactoryConfig.Builder.DEFAULT_THREAD_PRIORITY,
                                AppFactoryConfig.Builder.DEFAULT_TASK_PROCESSING_TYPE
                        );
            }
        }
        return mDefaultTaskExecutor;
    }

    /**
     * Returns the app's folder on external storage and creates it if absent. For example, SD root
     * "/mnt/sdcard" and package "a.b" give "/mnt/sdcard/a.b". Returns null with a warning when
     * context is null, no SD path is available, or mkdirs fails.
     */
    public String getAppRootSdCardDir(Context context) {
        String appRootDir = null;
        if (context == null) {
            Logger.w(TAG, "getAppRootSdCardDir context 参数是空");
        } else {
            //1 获取sd卡根目录
            File sdRootFile = FileUtils.getSDPath();
            if (sdRootFile == null) {
                Logger.w(TAG, "getAppRootSdCardDir sd卡不可用");
            } else {
                String appPackageName = context.getPackageName();
                String wantPath = sdRootFile.getPath() + File.separator + appPackageName;
                File wantCreateDir = new File(wantPath);
                if (!wantCreateDir.exists()) {
                    boolean result = wantCreateDir.mkdirs();
                    if (!result) {
                        Logger.w(TAG, "getAppRootSdCardDir sd卡创建文件夹失败,要创建的路径是 " + wantPath);
                        return appRootDir;
                    }
                }
                appRootDir = wantCreateDir.getPath();
            }
        }
        return appRootDir;
    }

    /**
     * Per-component data folder resolved by ProtocolUtils. A null or blank id returns null without
     * touching the config; any other id requires init because the application context is read.
     */
    public String getDataDir(String componentId) {
        String appRootDir = null;
        if (componentId == null || componentId.trim().length() == 0) {
            return appRootDir;
        }
        appRootDir = ProtocolUtils.getDataDir(getApplicationContext(), componentId);
        return appRootDir;
    }
    
    /**
     * Same lookup with the fixed id "public", giving a folder shared by all components.
     */
    public String getPublicDataDir() {
        return ProtocolUtils.getDataDir(getApplicationContext(), "public");
    }
    
    /**
     * Singleton instance; volatile so the double-checked creation in instance() publishes a fully
     * built object to other threads.
     */
    private static volatile AppFactory mManager;
    
    /**
     * Handler taken from the config; every lifecycle notification is posted through it, so it must
     * be set in the config passed to init.
     */
    public Handler getUiHandler() {
        checkConfiguration();
        return mApfConfig.mHandler;
    }
    
    /**
     * Creates the singleton on first call; construction only allocates the field defaults, and all
     * real setup waits for init.
     */
    public static AppFactory instance() {
        if (mManager == null) {
            synchronized (AppFactory.class) {
                if (mManager == null) {
                    mManager = new AppFactory();
                }
            }
        }
        return mManager;
    }
    /**
     * Main entry point, run entirely under the class lock. The entry list is checked first, so a
     * null or empty list throws IllegalArgumentException before the null-config check. When a
     * config is already stored, both build phases are skipped with a warning, but
     * initializeAppFacAfter still runs.
     */
    public void init(AppFactoryConfig wantConfiguration, List<ComponentEntry> componentEntries) {
        synchronized (AppFactory.class) {
            componentEntriesNotNull(componentEntries);
            long beginTimeAll = System.currentTimeMillis();
            if (wantConfiguration == null) {
                throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
            }
            
            if (mApfConfig == null) {
                buildBefore(wantConfiguration);
                
                // native 校验不通过时中止初始化
                if (!nativeBuild(getApplicationContext(), this)) {
                    // buildBefore has already stored the config, so after this early return
                    // isInited reports true while routes, components and lifecycle hooks were
                    // never set up.
                    return;
                }
                
                buildAfter(wantConfiguration);
            } else {
                Log.w(TAG, WARNING_RE_INIT_CONFIG);
            }
            
            // Runs on every call, whether or not the build phases ran in this call.
            initializeAppFacAfter(wantConfiguration, beginTimeAll);
        }
    }
    
    /**
     * Keeps the caller's list object itself, not a copy, so onDestroy clearing componentEntries
     * also empties the list the caller passed in.
     */
    public void componentEntriesNotNull(List<ComponentEntry> componentEntries) {
        if (componentEntries == null || componentEntries.isEmpty()) {
            throw new IllegalArgumentException("第二个参数不能为空");
        }
        this.componentEntries = componentEntries;
    }
    
    @Deprecated
    public void init(AppFactoryConfig wantConfiguration) {
        synchronized (AppFactory.class) {
            long beginTimeAll = System.currentTimeMillis();
            if (wantConfiguration == null) {
                throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
            }
            
            if (mApfConfig == null) {
                buildBefore(wantConfiguration);
                
                // native 校验不通过时中止初始化
                if (!nativeBuild(getApplicationContext(), this)) {
                    return;
                }
                
                buildAfter(wantConfiguration);
            } else {
                Log.w(TAG, WARNING_RE_INIT_CONFIG);
            }
            
            initializeAppFacAfter(wantConfiguration, beginTimeAll);
        }
    }
    
    /**
     * First phase: starts skin loading on its own thread and registers the performance saver with
     * DataCollectionHandler under "appFactoryPerformance". Only then does it store the config that
     * checkConfiguration and getApplicationContext test. It must run before nativeBuild, which is
     * handed getApplicationContext.
     */
    public void buildBefore(AppFactoryConfig wantConfiguration) {
        Log.i(TAG, LOG_INIT_CONFIG);
        initSkin(wantConfiguration.context);
        mPerformanceEventSave = new PerformanceEventSave(wantConfiguration.context);
        DataCollectionHandler.addEventSave("appFactoryPerformance", mPerformanceEventSave);
        mApfConfig = wantConfiguration;
    }
    
    /**
     * Second phase, after the native check: light app setup, then build (configs and components),
     * then the initial-task countdown, then afterBuild. The duration of afterBuild is reported as
     * "app_life_timeend_business_com_after_ini".
     */
    public void buildAfter(AppFactoryConfig wantConfiguration) {
        LightAppFactory.init(getApplicationContext());
        build(wantConfiguration);
        mInitialTaskManager.startCountdown();
        long beginTimemills = System.currentTimeMillis();
        afterBuild(wantConfiguration);
        long allTimemill = System.currentTimeMillis() - beginTimemills;
        DataCollection.stopMethodTracing(wantConfiguration.getContext()
                , "appFactoryPerformance"
                , "app_life_timeend_business_com_after_ini"
                , "" + allTimemill);
        Log.d(TAG, LOG_INIT_CONFIG_END);
    }
    
    /**
     * Final phase. It sets the DNS converter from isOpenDns and sets the log level on a separate
     * thread so init is not held up. It then hooks the exception reporter, adds the appid request
     * header and registers lifecycle callbacks on the Application. Last, it reports the total init
     * time and the MAF init time.
     */
    public void initializeAppFacAfter(AppFactoryConfig wantConfiguration, long beginTimeAll) {
        boolean isOpen = isOpenDns();
        LogHandler.i(TAG, "is open DNS " + isOpen);
        ClientResourceOption.enableNetworkConverter(isOpen);
        
        // Any Exception from setting the log level is logged and dropped, so logging setup cannot
        // break startup.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ProtocolUtils.setLogConfig(isProduct());
                } catch (Exception e) {
                    Log.w(TAG, "1:设置log4j级别放到异步线程中-------------------------出现问题，不影响其它功能");
                }
            }
        }).start();
        
        initExceptionReporter();
        
        initialHttpHandler();
        Application app = (Application) wantConfiguration.getContext().getApplicationContext();
        
        // From here on, every Activity callback in the process reaches the private dispatchers
        // through mActivityLifecycleCallbacks.
        app.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        ProtocolUtils.addClientErrorHandler();
        DataCollection.stopMethodTracing(wantConfiguration.getContext()
                , "appFactoryPerformance"
                , "app_life_timeend_appfactory"
                , "" + (System.currentTimeMillis() - beginTimeAll));
        DataCollection.stopMethodTracing(wantConfiguration.getContext()
                , "appFactoryPerformance"
                , "app_life_timeend_maf"
                , "" + AppContextUtils.getMafInitMilTime());
    }
    
    
    /**
     * The map is created on first write; a repeated key overwrites the earlier value.
     */
    public void setOption(String key, Object value) {
        if (buildOption == null) {
            buildOption = new HashMap<String, Object>();
        }
        
        buildOption.put(key, value);
    }
    
    /**
     * Returns null for an empty key, for an unknown key, or when nothing has been set since start
     * or since onDestroy.
     */
    public Object getOption(String key) {
        Object ret = null;
        
        if (buildOption != null && !TextUtils.isEmpty(key)) {
            ret = buildOption.get(key);
        }
        
        return ret;
    }
    
    /**
     * 同步调用原生层api
     *
     * @param context
     * @param moduleName 模块名
     * @param methodName 要执行的method
     * @param param
     * @return 执行结果
     */
    public Object invokeJsSDKSync(SmcContext context, String moduleName, String methodName, JSONObject param) {
        // Checks run in order: context, component id, module name; the first failure is logged and
        // null returned. A null param is only logged and is still passed on. Module "sdp.cacheDao"
        // is served by InewInstanceImp; any other module is instantiated through
        // InvokeJsMethodUtils, and null is returned when no instance can be made.
        Object valueReturn = null;
        if (context == null) {
            Logger.w(TAG, "param error: context is null");
        } else if (context.getComponentId() == null) {
            Logger.w(TAG, "param error: component id is null");
        } else if (moduleName == null) {
            Logger.w(TAG, "param error: module name id is null");
        } else {
            if (param == null) {
                Logger.w(TAG, "param error: param  is null");
            }
            
            if ("sdp.cacheDao".equals(moduleName)) {
                valueReturn = InewInstanceImp.getInstance().invokeJsSDKSync(context, moduleName, methodName, param);
            } else {
                Object classObject = InvokeJsMethodUtils.getInvokeObj(moduleName);
                if (classObject == null) {
                    Logger.w(TAG, "反射类实例化失败");
                } else {
                    valueReturn = InvokeJsMethodUtils.invokeMethodSync(context, methodName, classObject, param);
                }
            }
        }
        
        return valueReturn;
    }
    
    /**
     * 异步调用原生层api
     *
     * @param context
     * @param moduleName 模块名
     * @param methodName 要执行的method
     * @param param
     */
    public void invokeJsSDKAsync(SmcContext context, String moduleName, String methodName, JSONObject param, IJsCallBack callBack) {
        // Same validation and routing as the sync variant, but the result goes to callBack. When
        // any check fails nothing is invoked and callBack is never called; a null callBack is only
        // logged.
        Logger.i(TAG, "invokeJsSDKAsync start");
        if (context == null) {
            Logger.w(TAG, "param error: context is null");
        } else if (context.getComponentId() == null) {
            Logger.w(TAG, "param error: component id is null");
        } else if (moduleName == null) {
            Logger.w(TAG, "param error: module name id is null");
        } else {
            if (param == null) {
                Logger.w(TAG, "param error: param  is null");
            }
            if (callBack == null) {
                Logger.w(TAG, "param error: callBack  is null");
            }
            
            if ("sdp.cacheDao".equals(moduleName)) {
                InewInstanceImp.getInstance().invokeJsSDKAsync(context, moduleName, methodName, param, callBack);
            } else {
                Object classObject = InvokeJsMethodUtils.getInvokeObj(moduleName);
                if (classObject == null) {
                    Logger.w(TAG, "反射类实例化失败");
                } else {
                    InvokeJsMethodUtils.invokeMethodAsyn(context, methodName, classObject, param, callBack);
                }
            }
        }
    }
    
    /**
     * True when config "env", lowercased and trimmed, is "8" or "9"; with no config loaded
     * getEnvironment gives null and the result is false.
     */
    private boolean isEnvProduct() {
        boolean flagProduct = false;
        String currentEnv = getEnvironment("env");
        if (!TextUtils.isEmpty(currentEnv)) {
            currentEnv = currentEnv.toLowerCase().trim();
        }
        flagProduct = "8".equals(currentEnv) || "9".equals(currentEnv);
        return flagProduct;
    }
    
    /*****************aws****************************/
    private boolean isAwsProduct() {
        // True only when env normalises to "10".
        boolean flagProduct = false;
        String currentEnv = getEnvironment("env");
        if (!TextUtils.isEmpty(currentEnv)) {
            currentEnv = currentEnv.toLowerCase().trim();
        }
        flagProduct = "10".equals(currentEnv);
        return flagProduct;
    }
    
    /**
     * True when config "stage" normalises to "release"; this decides the log level chosen in
     * initializeAppFacAfter.
     */
    private boolean isProduct() {
        boolean flagProduct = false;
        String currentStage = getEnvironment("stage");
        
        if (!TextUtils.isEmpty(currentStage)) {
            currentStage = currentStage.toLowerCase().trim();
        }
        
        flagProduct = "release".equals(currentStage);
        return flagProduct;
    }
    
    /**
     * Enables the network converter for env "10" whatever the stage, or for stage "release" with
     * env "8", "9" or "5". Example: stage " Release" and env "5" normalise to "release" and "5",
     * giving true; stage "dev" with env "8" gives false.
     */
    private boolean isOpenDns() {
        boolean flagProduct = false;
        String currentStage = getEnvironment("stage");
        String currentEnv = getEnvironment("env");
        if (isAwsProduct()) {
            flagProduct = true;
        } else {
            if (!TextUtils.isEmpty(currentStage)) {
                currentStage = currentStage.toLowerCase().trim();
            }
            if (!TextUtils.isEmpty(currentEnv)) {
                currentEnv = currentEnv.toLowerCase().trim();
            }
            
            if (("release".equals(currentStage) && ("8".equals(currentEnv) || "9".equals(currentEnv) || "5".equals(currentEnv))) ||
                    "10".equals(currentEnv)) {
                flagProduct = true;
            }
        }
        return flagProduct;
    }

    /**
     * Returns null when key is empty or no config is loaded; for a key missing from a loaded
     * config, optString returns an empty string rather than null.
     */
    public final String getEnvironment(String key) {
        String value = null;
        if (!TextUtils.isEmpty(key) && configJsonObject != null) {
            value = configJsonObject.optString(key);
        }
        return value;
    }

    /**
     * Falls back to default_value both when no config is loaded and when the key is absent from
     * it.
     */
    public final String getEnvironment(String key, String default_value) {
        String value = null;
        if (!TextUtils.isEmpty(key) && configJsonObject != null) {
            value = configJsonObject.optString(key, default_value);
        } else {
            value = default_value;
        }
        return value;
    }
    
    public final IConfigManager getConfigManager() {
        return configManager;
    }

    public String getLang() {
        return lang;
    }

    public String getCountry() {
        return country;
    }
    
    public void setLang(String lang) {
        this.lang = lang;
    }
    
    public void setCountry(String country) {
        this.country = country;
    }
    
    public IGetAsertsStrategy getIGetAsertsStrategy() {
        return mIGetAsertsStrategy;
    }
    
    /**
     * who is used only in the log line. ConfigUtils compares the current and proposed strategies;
     * the field changes and true is returned only when it accepts.
     */
    public boolean setIgetAsertsStrategy(String who, IGetAsertsStrategy getAsertsStrategy) {
        Logger.i(TAG, who + " 触发了设置读取assets文件夹策略");
        boolean flag = false;
        
        boolean ret = ConfigUtils.checkIGetAsertsStrategy(mIGetAsertsStrategy, getAsertsStrategy);
        if (ret) {
            mIGetAsertsStrategy = getAsertsStrategy ;
            flag = true;
        }
        
        return flag;
    }

    /**
     * 设置应用语言
     *
     * @param env 语言环境
     * @return 设置是否成功。false表示出错，比如context、env为null
     */
    public boolean setAppLanguageType(Context context, String env) {
        // Public path, so it runs in non-init mode: the new type is persisted, the change event is
        // sent, and the app may be relaunched (see the private overload).
        return setAppLanguageType(context, env, false);
    }

    /**
     * 获取当前的应用语言类型
     * <pre>
     * @return 返回当前的应用语言类型，未设置时返回"default"
     * </pre>
     */
    public String getAppLanguageType() {
        return TextUtils.isEmpty(mAppLanguageType) ? DEFAULT_APP_LANGUAGE : mAppLanguageType;
    }

    /**
     * Returns the "i18n" object from config.json, or null when no config is loaded or that key is
     * absent or not an object.
     */
    public JSONObject getAppSupportedLanguages() {
        JSONObject languages = null;
        if(configJsonObject != null) {
            languages = configJsonObject.optJSONObject("i18n");
        }
        return languages;
        
    }

    
    public IDataCenter getDataCenter() {
        return dataCenterImp;
    }
    
    /**
     * Null until buildBefore creates it during init.
     */
    public IPerformSave getPerformSave() {
        return mPerformanceEventSave;
    }
    
    /**
     * Accepts the interface only when who is exactly "ContainerApplication" and none is set yet;
     * any later call, including a second one from that caller, is ignored.
     */
    public void setComponentEntryInterface(String who, final IComponentEntryInterface componentEntryInterface) {

        Logger.i(TAG, who + " 调用了 setComponentEntryInterface");
        if ("ContainerApplication"
                .equals(who) && this.componentEntryInterface == null) {
            this.componentEntryInterface = componentEntryInterface;
        }
    }
    
    @SuppressWarnings("unused")
    public void injectJsModule(IJsModule jsModule) {
        // Null modules and blank entry names are logged and dropped instead of being registered.
        if (jsModule == null) {
            Logger.w(TAG, "注入的jsModule发现是null 不能注入");
            return;
        }
        
        String name = jsModule.getEntryName();
        
        if (name == null || name.trim().length() == 0) {
            Logger.w(TAG, "注入的jsModule发现是name 是空，不能注入");
            return;
        }
        
        JsBridgeManager.getInstance().registerJsBirdge(jsModule);
    }
    
    /**
     * @param context
     * @return 当前应用语言类型，只返回一个支持的语言类型，如en、zh...
     */
    public String getLangBeforeInit(Context context) {
        // Usable before init. It loads config.json into configJsonObject, so getEnvironment works
        // early and initializeCurrentEvn can reuse the object. It then reads the stored language
        // type (defaulting to "default"), records the device locale, and maps the stored type to a
        // supported language through ConfigUtils.getEnableLanguageName. A JSON error is logged and
        // leaves the previous object in place.
        if (context == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        
        String configJsonPath = ProtocolUtils.getAssertAppFactoryRoot() + "app" + File.separator + "config.json";

        String source = JsonFileUtils.getJosnFromFile(context, configJsonPath);
        if (source != null) {
            try {
                source = source.trim();
                configJsonObject = new JSONObject(source);
            } catch (JSONException e) {
                LogHandler.e(TAG, configJsonPath + " 失败，请检查文件是否存在并且符合json语法" + e
                        .getMessage());
            }
        }
        
        // Same key that setAppLanguageType writes, so a language chosen at runtime is what the
        // next start reads here.
        String env = new SharedPreferencesUtil(context).getString("local_config");
        Logger.i(TAG, "getLangBeforeInit, env = " + env);
        if(TextUtils.isEmpty(env)) {
            env = DEFAULT_APP_LANGUAGE;
        }
        
        country = Locale.getDefault().getCountry();
        lang = Locale.getDefault().getLanguage();
        
        LogHandler.i(TAG, "当前国家是 " + country + "当前语言环境是 " + lang);
        
        return ConfigUtils.getEnableLanguageName(env);
    }
    
    /*****************javajs****************************/
    public void injectClassToJs(String name, Class<?> javaForJs) {
        JsBridgeManager.getInstance().registerJsClassBridge(name, javaForJs);
    }
    
    /**
     * Each id returned here must be passed back to releaseInitailTaskSep; initSkin releases its id
     * on both success and failure.
     */
    public int acquireInitialTaskSep(String componentId) {
        return mInitialTaskManager.acquire(componentId);
    }

    public void releaseInitailTaskSep(int id) {
        mInitialTaskManager.releas(id);
    }
    
    /**
     * 启动初始化时间倒计时
     */
    public void startInitialTaskCountdown() {
        mInitialTaskManager.startCountdown();
    }
    
    public void setInitialTaskListener(InitialTaskManager.IInitailTaskListener l) {
        mInitialTaskManager.setInitialTaskListener(l);
    }
    
    @Deprecated
    public Context getCurrentActivityContext() {
        checkConfiguration();
        // Non-null only between onActivityResumed and onActivityPaused, since pause clears the
        // reference and resume makes a new one.
        return mCurrentContext != null ? mCurrentContext.get() : null;
        
    }
    
    /**
     * Throws IllegalStateException before init or for a blank getName; a null observer returns
     * false. Adds to the common list, which is notified for every Activity. Duplicates are not
     * filtered, so the same observer registered twice is notified twice.
     */
    public boolean registerLifeCycleObserver(IActivityLifeCycle ActivityObserver) {
        checkConfiguration();
        if (ActivityObserver == null) {
            return false;
        }
        if (ActivityObserver.getName() == null || ActivityObserver.getName().trim().length() == 0) {
            throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
        }
        
        synchronized (AppFactory.class) {
            if (mCommonActivityObserverList == null) {
                return false;
            }
            mCommonActivityObserverList.add(ActivityObserver);
            Logger.w(TAG, "registerLifeCycleObserver---------" + ActivityObserver.getName());
        }
        
        return true;
    }
    
    /**
     * 只用onlyContainer=true 注册的容器触发生命周期，其余的均触发
     *
     * @param ActivityObserver
     * @param onlyContainer
     * @return
     */
    public boolean registerLifeCycleObserver(IActivityLifeCycle ActivityObserver, boolean onlyContainer) {
        // Same checks as the one-argument form; onlyContainer true files the observer in the
        // container list, notified only for IContainInterface activities.
        checkConfiguration();
        if (ActivityObserver == null) {
            return false;
        }
        if (ActivityObserver.getName() == null || ActivityObserver.getName().trim().length() == 0) {
            throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
        }
        
        synchronized (AppFactory.class) {
            if (onlyContainer) {
                if (mContainerActivityObserverList == null) {
                    return false;
                }
                mContainerActivityObserverList.add(ActivityObserver);
                Logger.w(TAG, "registerLifeCycleObserver---------" + ActivityObserver.getName() + "---" + onlyContainer);
                
            } else {
                if (mCommonActivityObserverList == null) {
                    return false;
                }
                mCommonActivityObserverList.add(ActivityObserver);
                Logger.w(TAG, "registerLifeCycleObserver---------" + ActivityObserver.getName() + "---" + onlyContainer);
            }
        }
        
        return true;
    }
    
    /**
     * 取消注册观察者
     *
     * @param ActivityObserver
     * @return true 成功 false 为失败
     */
    public boolean unRegisterLifeCycleObserver(IActivityLifeCycle ActivityObserver) {
        // Removes from both lists without knowing which one held the observer. Both lists are
        // created with the singleton and onDestroy only clears them, so any non-null observer
        // yields true, even one that was never registered.
        if (ActivityObserver == null) {
            return false;
        }
        
        boolean ret = false;
        synchronized (AppFactory.class) {
            if (mContainerActivityObserverList != null) {
                mContainerActivityObserverList.remove(ActivityObserver);
                String name = "";
                if (ActivityObserver != null) {
                    name = ActivityObserver.getName();
                }
                
                Logger.w(TAG, "unRegisterLifeCycleObserver---------" + name);
                ret = true;
            }
            
            if (mCommonActivityObserverList != null) {
                mCommonActivityObserverList.remove(ActivityObserver);
                String name = "";
                if (ActivityObserver != null) {
                    name = ActivityObserver.getName();
                }
                
                Logger.w(TAG, "unRegisterLifeCycleObserver---------" + name);
                ret = true;
            }
        }
        
        return ret;
        
    }

    /**
     * 注册延时任务，在SplashActivity中通过callTask执行
     *
     * @param r
     */
    public void registerTaskAfterMainProcessLaunch(IRunnableWithContext r) {
        // Null is ignored. Tasks stay registered until removed or until onDestroy, so each
        // callTask from a splash activity runs all of them again.
        if (r != null) {
            synchronized (AppFactory.class) {
                mTask.add(r);
            }
        }
    }

    /**
     * 取消注册延时执行方法
     *
     * @param r
     */
    public void unRegisterTaskAfterMainProcessLaunch(IRunnableWithContext r) {
        if (r != null) {
            synchronized (AppFactory.class) {
                mTask.remove(r);
            }
        }
    }

    /**
     * 触发延时 线程方法
     */
    public void callTask(Context context) {
        // Runs only for an Activity whose class name contains "SplashActivity"; any other context
        // returns at once. Each task runs on the config's task executor with the application
        // context. The caller blocks on a latch, holding the class lock, so registration and
        // lifecycle dispatch wait meanwhile. Example: three tasks make a latch of 3, each finished
        // or failed task drops it by one, and await returns at 0.
        if (mTask == null || (context == null) || (!(context instanceof Activity)) || (!context.getClass().getName().contains("SplashActivity"))) {
            return;
        }
        synchronized (AppFactory.class) {
            int size = mTask.size();
            if (size > 0) {
                long beginTimemillsLong = System.currentTimeMillis();
                final CountDownLatch countDownLatch = new CountDownLatch(size);
                final Context appContext = context.getApplicationContext();
                for (int i = 0; i < size; i++) {
                    // 调用执行者
                    final IRunnableWithContext runTask = mTask.get(i);
                    mApfConfig.mTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                long begin = System.currentTimeMillis();
                                runTask.call(appContext);
                                Logger.i(TAG, "callTask " + runTask.getClass().getName() + " 调用耗时 " + (System.currentTimeMillis() - begin));
                            } catch (Exception e) {
                                Logger.w(TAG, " callTask 调用异常" + runTask.getClass().getName() + "-------------------" + e.getMessage());
                            }
                            // Placed after the catch so a task that throws an Exception still
                            // releases its slot in the latch.
                            countDownLatch.countDown();
                        }
                    });
                }
                // 锁死直到任务执行完成
                try {
                    // An interrupt ends the wait early; the tasks still running carry on, and the
                    // elapsed time is reported anyway.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    Logger.w(TAG, " callTask countDownLatch.await() -------------------" + e.getMessage());
                }
                long endTimemillsLong = System.currentTimeMillis() - beginTimemillsLong;
                Logger.i(TAG, "callTask  总的调用耗时 " + endTimemillsLong);

                DataCollection.stopMethodTracing(context
                        , "appFactoryPerformance"
                        , "app_life_timebusiness_all_just_one"
                        , "" + endTimemillsLong);
            }
        }
    }
    
    /**
     * 获取appfactory 中的uid
     *
     * @return
     */
    public long getUid() {
        return mUid;
    }
    
    /**
     * 用于登录之后做业务处理
     *
     * @param uid uid
     */
    public void afterLogin(final long uid, ILoaderListener l) {
        
        // A new uid is stored and the skin reloaded from the custom skin path, with Skin reporting
        // to l. The same uid skips the reload and calls l.onSuccess directly, so l must be
        // non-null there. The light component update runs in both cases.
        if (mUid != uid) {
            mUid = uid;
            
            Context context = getApplicationContext();
            Skin.changeSkin(context, new DynamicSkinConfig(context).getCustomSkinPath(context), l);
        } else {
            l.onSuccess();
        }
        
        LightAppFactory.getInstance().updateLightComponent(getApplicationContext(), uid);
    }
    
    /**
     * Native check from the "apfSecurity" library; init aborts when it returns false. If the
     * static block failed to load that library, calling this throws UnsatisfiedLinkError.
     */
    public static native boolean nativeBuild(Context context, AppFactory appFactory);
    
    public void registerEvent(Context context, String event, String componentId, String responseMethodName) {
        // Delegates to the ComponentManager registered as "cmp"; init is required because
        // mProtocolManager is only set during setup.
        checkConfiguration();
        ComponentManager componentManager = (ComponentManager) mProtocolManager.getProtocol("cmp");
        componentManager.registerEvent(context, event, componentId, responseMethodName);
    }
    
    public void registerEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn) {
        checkConfiguration();
        ComponentManager componentManager = (ComponentManager) mProtocolManager.getProtocol("cmp");
        componentManager.registerEvent(context, event, componentId, responseMethodName, isSyn);
    }
    
    public void unRegisterEvent(Context context, String event, String componentId, String responseMethodName, boolean isSyn) {
        checkConfiguration();
        ComponentManager componentManager = (ComponentManager) mProtocolManager.getProtocol("cmp");
        componentManager.unRegisterEvent(context, event, componentId, responseMethodName, isSyn);
    }
    
    /**
     * Three steps in order. First, handlers declared in component entries open their pages. Next,
     * ComponentManager dispatches to registered listeners together with the list of handlers
     * already served. Last, the event goes to AppFactoryEventManger with the component manager's
     * event center.
     */
    public void triggerEvent(Context context, String event, MapScriptable optData) {
        checkConfiguration();
        List<HandlerEventInfo> handlerEvents = triggerHandleEvent(context, event, optData, componentEntries);
        ComponentManager componentManager = (ComponentManager) mProtocolManager.getProtocol("cmp");
        componentManager.triggerEvent(context, event, optData, handlerEvents);
        
        IComponentContext componentContext = AppFactoryEventManger.createComponentContext(context, IComponentContext.ComponentType.Cmp, null);
        IEventCenterManager nativeEventCenterManager = componentManager.getEventCenterManager();
        mAppFactoryEventManger.triggerEvent(componentContext, event, optData, nativeEventCenterManager);
        
    }
    
    /**
     * Checks each entry's handlers for a registered event name equal to event, ignoring case. For
     * each match it builds a URL from the handler and optData and opens it with goPage when the
     * route table resolves it. Returns null for a null context, empty event, no entries or any
     * exception; otherwise it returns the handlers actually opened, possibly none. Example: a
     * handler for "LOGIN" matches event "login"; if its built URL has no route, it is only logged.
     */
    private List<HandlerEventInfo> triggerHandleEvent(Context context, String event, MapScriptable optData, List<ComponentEntry> componentEntries) {
        List<HandlerEventInfo> returnHandlerEventInfo = null;
        try {
            if (context == null || TextUtils.isEmpty(event) || componentEntries == null || componentEntries.isEmpty()) {
                return returnHandlerEventInfo;
            }
            
            returnHandlerEventInfo = new ArrayList<HandlerEventInfo>();
            for (ComponentEntry entry : componentEntries) {
                List<HandlerEventInfo> mHandlerEventInfo = entry.mHandlerEventInfo;
                if (mHandlerEventInfo == null || mHandlerEventInfo.size() <= 0) {
                    continue;
                }
                for (HandlerEventInfo handleEvent : mHandlerEventInfo) {
                    if (handleEvent.getmWantReristerEventName().equalsIgnoreCase(event)) {
                        String strHandle = StringConvertUtils.parseHandlerUrl(handleEvent, optData);
                        RouteBean bean = ProtocolUtils.getPageRoute(strHandle, mRouteMap);
                        if (bean != null) {
                            LogHandler.i(TAG, "triggerHandlesEvent " + handleEvent.toString());
                            returnHandlerEventInfo.add(handleEvent);
                            goPage(context, strHandle);
                        } else {
                            LogHandler.w(TAG, "triggerHandlesEvent strHandle is null");
                        }
                    }
                }
                
            }
            
        } catch (Exception e) {
            LogHandler.i(TAG, "triggerHandleEvent error " + e.getMessage());
            returnHandlerEventInfo = null;
        }
        
        return returnHandlerEventInfo;
    }
    
    /**
     * Same three steps as triggerEvent, with ComponentManager dispatching asynchronously.
     */
    public void triggerEventAsync(Context context, String event, MapScriptable optData) {
        checkConfiguration();
        List<HandlerEventInfo> handlerEvents = triggerHandleEvent(context, event, optData, componentEntries);
        
        ComponentManager componentManager = (ComponentManager) mProtocolManager.getProtocol("cmp");
        componentManager.triggerEventAsync(context, event, optData, handlerEvents);
        
        IComponentContext componentContext = AppFactoryEventManger.createComponentContext(context, IComponentContext.ComponentType.Cmp, null);
        IEventCenterManager nativeEventCenterManager = componentManager.getEventCenterManager();
        mAppFactoryEventManger.triggerEvent(componentContext, event, optData, nativeEventCenterManager);
    }
    
    /**
     * Same three steps; the returned array comes only from ComponentManager's listeners, not from
     * AppFactoryEventManger.
     */
    public MapScriptable[] triggerEventSync(Context context, String event,MapScriptable optData) {
        checkConfiguration();
        List<HandlerEventInfo> handlerEvents =   triggerHandleEvent(context, event, optData, componentEntries);
        
        ComponentManager componentManager = (ComponentManager)mProtocolManager.getProtocol("cmp");
        MapScriptable[] returnData = componentManager.triggerEventSync(context, event, optData,handlerEvents);

        IComponentContext componentContext =  AppFactoryEventManger.createComponentContext(context,IComponentContext.ComponentType.Cmp, null);
        IEventCenterManager nativeEventCenterManager =  componentManager.getEventCenterManager();
        mAppFactoryEventManger.triggerEvent(componentContext,event,optData,nativeEventCenterManager);

        return returnData;
    }

    public void registerScriptMethod(IJsModule jsBridge) {
        JsBridgeManager.getInstance().registerJsBirdge(jsBridge);
    }

    /**
     * A null menu is ignored silently, but a blank id throws IllegalStateException.
     */
    public void registerWebViewMenu(IWebViewMenuItem menu){
        if (menu != null){
            String strId = menu.getMenuId();
            if (strId == null || strId.trim().length() == 0){
                throw new IllegalStateException("注册的菜单id不能为空");
            }
            JsBridgeManager.getInstance().regiesterMenu(menu);
        }
    }

    public void unRegisterWebViewMenu(String who, String menuId){
        // Blank ids throw; who is passed to JsBridgeManager together with the id.
        if (menuId == null || menuId.trim().length() == 0){
            throw new IllegalStateException("取消注册的菜单id不能为空");
        }
        Logger.w(TAG, "取消js的注册菜单who " + who + " menuId是" + menuId);


        JsBridgeManager.getInstance().unRegiesterMenu(who, menuId);
    }

    //WebviewObserver
    public boolean regiesterWebviewObserver(String strUrl, WebviewObserver wbObserver){
        // Empty URLs return false without reaching JsBridgeManager.
        if (TextUtils.isEmpty(strUrl))
            return false;
        return JsBridgeManager.getInstance().regiesterWebviewObserver(strUrl, wbObserver);
    }

    public boolean unRegiesterWebviewObserver(String strUrl){
        if (TextUtils.isEmpty(strUrl))
            return false;
        return JsBridgeManager.getInstance().unRegiesterWebviewObserver(strUrl);
    }

    /**
     * 判断当前的pageUrl是否可解析
     *
     * @param pageUrl
     * @return true是可用 false 是不可用
     */
    public boolean urlAvailable(String pageUrl) {
        // Resolves the URL through the route table, then applies isValidPageUrl. Any exception,
        // including the one checkConfiguration throws before init, yields false.
        boolean valueMatch = false;
        try {
            PageUri pageUri = ProtocolUtils.goPageRoute(pageUrl, mRouteMap);
            valueMatch = isValidPageUrl(pageUri);
        } catch (Exception e) {
            LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
        }
        
        return valueMatch;
    }
    
    /**
     * 判断comId是否存在
     *
     * @param plugin
     * @return true为存在，false为不存在
     */
    public boolean componentExist(String plugin) {
        // Returns false for an empty name, and true at once for "com.nd.apf.h5.widget". Otherwise
        // it compares the name against the id built from each entry's namespace and name. An
        // exception on one entry stops the search and returns false, even if a later entry would
        // match.
        boolean ret = false;
        
        //判断是不是特殊处理
        String key = "";
        if (TextUtils.isEmpty(plugin)) {
            Logger.e(TAG, "组件名为空");
            return ret;
        }
        if (TextUtils.equals("com.nd.apf.h5.widget", plugin)) {
            Logger.e(TAG, "特殊处理:com.nd.apf.h5.widget");
            return true;
        }
        
        for (ComponentEntry element : componentEntries) {
            try {
                key = ProtocolUtils.getComId(element.mNamespace, element.mName);
                if (TextUtils.equals(key, plugin)) {
                    return true;
                }
            } catch (Exception e) {
                Logger.e(TAG, "组件异常 key " + key + " error is " + e.getMessage());
                return ret;
            }
        }
        Logger.e(TAG, "组件不存在");
        return ret;
    }
    
    /**
     * 是否已经初始化
     *
     * @return
     */
    @SuppressWarnings("UnusedDeclaration")
    public boolean isInited() {
        // Read under the lock so the answer agrees with the init path, which sets mApfConfig under
        // the same lock.
        synchronized (AppFactory.class) {
            return mApfConfig != null;
        }
    }
    
    /**
     * 跳转到对应的url
     *
     * @param context
     * @param url  要跳转的页面地址
     */
    
    public void goPage(Context context, String url) {
        // Unresolvable or invalid URLs are dropped silently, and a URL that changeLogLevel
        // consumes stops here. When the context is an Activity embedded in an IContainInterface
        // parent that owns the URL as a tab, the tab switches instead of a new page opening.
        // Otherwise getProtocol picks the handler, mapping "https", "local" and "online" onto the
        // "http" manager.
        checkConfiguration();
        PageUri pageUri = ProtocolUtils.goPageRoute(url, mRouteMap);
        if (isValidPageUrl(pageUri)) {
            //todo 修改线上日志级别
            if (ProtocolUtils.changeLogLevel(context, url)) {
                return;
            }
            
            //TabPage点击更换
            if ((context != null) && (context instanceof Activity)) {
                Activity activity = (Activity) context;
                // getParent is non-null only for an Activity embedded in another one; that parent
                // decides whether the URL is one of its tabs.
                Activity parent = activity.getParent();
                if ((parent != null) && (parent instanceof IContainInterface)) {
                    IContainInterface containInterface = (IContainInterface) parent;
                    if (containInterface.hasTabPage(url)) {
                        containInterface.goTabPage(url);
                        return;
                    }
                }
            }
            //end tabpage
            
            String protocolKey = pageUri.getProtocol();
            IResourceProtocol gotoProtocol = getProtocol(protocolKey);
            gotoProtocol.goPage(context, pageUri);
        }
        
    }
    
    /**
     * 获取对应的url 内容
     *
     * @param page
     */
    
    public PageWrapper getPage(Context context, PageUri page) {
        // Logs and returns null when the routed URI is invalid; page itself must be non-null.
        checkConfiguration();
        PageUri pageUri = ProtocolUtils.goPageRoute(page.getPageUrl(), mRouteMap);
        if (isValidPageUrl(pageUri)) {
            IResourceProtocol gotoProtocol = getProtocol(pageUri.getProtocol());
            return gotoProtocol.getPage(context, pageUri);
        } else {
            Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + page.getPageUrl());
            return null;
        }
        
    }
    
    /**
     * 跳转指到对应页面，目前只支持原生组件
     *
     * @param pageUri
     * @param mCallback 结果回调
     */
    public void goPageForResult(PageUri pageUri, ICallBackListener mCallback) {
        // Only "cmp" URIs are forwarded; any other protocol is logged and mCallback is never
        // called.
        checkConfiguration();
        if (!isValidPageUrl(pageUri)) {
            Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
        } else if (!"cmp".equals(pageUri.getProtocol())) {
            Logger.e(TAG, "goPageForResult() 方法目前只支持原生组件 " + pageUri.getPageUrl());
        } else {
            IResourceProtocol gotoProtocol = getProtocol("cmp");
            gotoProtocol.goPageForResult(pageUri, mCallback);
        }
        
    }
    
    /**
     * 获取到全局上下文
     *
     * @return
     */
    public Context getApplicationContext() {
        checkConfiguration();
        return mApfConfig.context;
    }
    
    public AppFactoryEventManger getAppFactoryEventManger() {
        return mAppFactoryEventManger;
    }
    
    /**
     * Guards every method that reads the config or the protocol manager; throws
     * IllegalStateException before init and after onDestroy.
     */
    private void checkConfiguration() {
        if (mApfConfig == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }
    
    /**
     * 判断当前的pageUri是否可解析
     *
     * @param pageUri
     * @return true是可用 false 是不可用
     */
    public boolean isValidPageUrl(PageUri pageUri) {
        // A null URI returns false before the init check. "cmp" URIs are valid when
        // ComponentManager has the plugin registered, and "online" or "local" ones when
        // componentExist finds it. Any other protocol stays true, as does "cmp" when no "cmp"
        // handler is registered. A missing protocol manager or any exception gives false.
        if (pageUri == null) {
            return false;
        }
        boolean valueMatch = true;
        checkConfiguration();
        try {
            if (!pageUri.isValid()) {
                Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
                return false;
            } else {
                String key = pageUri.getProtocol();
                if ("cmp".equals(key)) {
                    String comId = pageUri.getPlugin();
                    if (mProtocolManager == null) {
                        LogHandler.w(TAG, "mProtocolManager is  null");
                        return false;
                    }
                    IResourceProtocol iResourceProtocol = mProtocolManager.getProtocol(key);
                    if (iResourceProtocol != null) {
                        valueMatch = ((ComponentManager) iResourceProtocol).haveRegister(comId);
                        if (valueMatch == false) {
                            Logger.e(TAG, "当前url 中的组件 comId=" + comId + "未注册，请检查 " + pageUri.getPageUrl());
                        }
                        
                    }
                    
                } else if ("online".equals(key) || "local".equals(key)) {
                    String component = pageUri.getPlugin();
                    valueMatch = componentExist(component);
                }
                // 其它协议（如http、https）视为可用
                
            }
            
        } catch (Exception e) {
            LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
            valueMatch = false;
        }
        
        return valueMatch;
    }
    
    /**
     * Loads routes and config, initialises the WebView wrapper, then initialises components
     * through the protocol manager; only the component step is timed and reported.
     */
    private void build(AppFactoryConfig setConfiguration) {
        initializeConfig(setConfiguration, componentEntries);
        WebViewWrapperInitUtils.init(this.getApplicationContext());
        long beginTimemills = System.currentTimeMillis();
        initializeComponent();
        long allTimemill = System.currentTimeMillis() - beginTimemills;
        DataCollection.stopMethodTracing(setConfiguration.getContext()
                , "appFactoryPerformance"
                , "app_life_timeend_business_com"
                , "" + allTimemill);
    }
    
    /**
     * Acquires the initial-task id on the caller's thread before starting the thread, so the
     * countdown begun later in buildAfter already counts it. The id is released when Skin reports
     * success or failure.
     */
    private void initSkin(final Context context) {
        final int initialTaskSeqId = instance().acquireInitialTaskSep("AppFactory");
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                
                Skin.init(context, new DynamicSkinConfig(context), new ILoaderListener() {
                    
                    @Override
                    public void onStart() {
                        
                    }
                    
                    @Override
                    public void onSuccess() {
                        instance().releaseInitailTaskSep(initialTaskSeqId);
                    }
                    
                    @Override
                    public void onFailed() {
                        instance().releaseInitailTaskSep(initialTaskSeqId);
                    }
                });
                
            }
        }).start();
        
    }
    
    private void initializeEventManeger() {
        // Built from the stored config; triggerEvent and its variants call into it, so it must
        // exist before any event is triggered.
        mAppFactoryEventManger = new AppFactoryEventManger(mApfConfig);
    }
    
    /**
     * Reuses the object already loaded by getLangBeforeInit and reads the asset only when none is
     * cached, then records "env" as an int.
     */
    private void initializeCurrentEvn() {
        String configJsonPath = ProtocolUtils.getAssertAppFactoryRoot() + "app" + File.separator + "config.json";
        if (configJsonObject == null) {
            String source = JsonFileUtils.getJosnFromFile(mApfConfig.getContext(), configJsonPath);
            if (source != null) {
                try {
                    source = source.trim();
                    configJsonObject = new JSONObject(source);
                } catch (JSONException e) {
                    LogHandler.e(TAG, configJsonPath + " 失败，请检查文件是否存在并且符合json语法" + e
                            .getMessage());
                }
            }
        }
        mCurrentCompile = configJsonObject.optInt("env");
        LogHandler.i(TAG, configJsonPath + " 中的 env= " + mCurrentCompile);
    }
    
    /**
     * Hands the entries to the protocol manager's post-build step and registers HomeBtnReceiver
     * for the close-system-dialogs broadcast; onDestroy unregisters it through the same context.
     */
    private void afterBuild(AppFactoryConfig setConfiguration) {
        mProtocolManager.afterBuild(componentEntries);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        setConfiguration.getContext().registerReceiver(receiver, filter);
        
    }
    
    /**
     * Parses build.json and announce.json from the config folder of the current locale config, but
     * only when no list is stored, so a list passed to init always wins.
     */
    private void initializeResource() {
        if (componentEntries == null) {
            IComponentParser parser = new JsonComponentParserImp();
            String currentEnv = ProtocolUtils.getLocalConfig();
            String prePath = ProtocolUtils.getConfigPrePath(mApfConfig.getContext(), currentEnv);
            parser.init(mApfConfig.getContext(), prePath + "/components/build.json", prePath + "/components/announce.json");
            componentEntries = parser.getComponentEntries();
            Logger.i(TAG, "组件配置数据还没有初始化,需要初始化");
        }
    }
    
    /**
     * Routes come from app_factory/app/routes.json and page config from "/pages/pages.json".
     * Component, service and widget config load synchronously. Page config loads on a new thread,
     * so it may not be ready when init returns, and a failure there is only logged.
     */
    private void initializeConfig(AppFactoryConfig setConfiguration, List<ComponentEntry> componentEntries) {
        mRouteMap = ProtocolUtils.parseRouteToRouteBean(setConfiguration.context, "app_factory/app/routes.json");
        configManager = new ConfigManager(setConfiguration.context, "/pages/pages.json");
        if (componentEntries != null) {
            configManager.initComponentConfig(componentEntries);
        }
        configManager.initServiceComponentConfig();
        configManager.initWidgetConfig();
        
        // 页面配置在子线程中初始化
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    configManager.initPageConfig();
                } catch (Exception e) {
                    Log.w(TAG, "初始化IConfigManager 中页面数据-----------------");
                }
            }
        }).start();
    }
    
    /**
     * Registers three handlers: "cmp" for native components, "http" for web pages and "react";
     * getProtocol routes "https", "local" and "online" to "http".
     */
    private void initializeProtocol() {
        mProtocolManager = new ProtocolManager(mApfConfig);
        mProtocolManager.addProtocol("cmp", new ComponentManager(mApfConfig));
        mProtocolManager.addProtocol("http", new H5AppManager(mApfConfig));
        mProtocolManager.addProtocol("react", new ReactAppManager(mApfConfig));
    }
    
    private void initializeComponent() {
        ProtocolUtils.startStrictMode(mApfConfig.getContext());
        mProtocolManager.initialize(componentEntries, configJsonObject);
        
    }
    
    /**
     * Creates each entry's class by reflection and registers it under its namespace-and-name id; a
     * failed creation or exception is logged and the loop moves on. SystemEventCom is then added
     * under a fixed key, but only when the list is non-null.
     */
    private void registerComponent() {
        if (componentEntries != null) {
            IResourceProtocol mIResourceProtocol = mProtocolManager.getProtocol("cmp");
            String key = null;
            for (ComponentEntry element : componentEntries) {
                try {
                    key = ProtocolUtils.getComId(element.mNamespace, element.mName);
                    ComponentBase data = getComponentInstance(element.mEntryClass);
                    if (data != null) {
                        
                        ((ComponentManager) mIResourceProtocol).registerComponent(key, data);
                        Log.i(TAG, "注册组件成功 类名称是 " + element.mEntryClass + " key=" + key);
                    } else {
                        Log.w(TAG, "反射组件失败，请检查 类名称是 " + element.mEntryClass + " key=" + key);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "组件注册异常 key " + key + " error is " + e.getMessage());
                    
                }
                
            }
            // 特殊处理 SystemEventCom
            ((ComponentManager) mIResourceProtocol).registerComponent("KEY_APP_FACTORY_SystemEventCom_ID", new SystemEventCom());
            
            
        }
        
    }
    
    /**
     * Returns null when the class cannot be found or the created object is not a ComponentBase.
     */
    private ComponentBase getComponentInstance(String className) {
        ComponentBase cb = null;
        Class<?> cls = ReflectHelper.getClass(className);
        
        if (cls == null) {
            return null;
        }
        
        Log.w(TAG, "开始---反射组件------------" + cls);
        Object classObj = ReflectHelper.getClassInstance(cls);
        Log.w(TAG, "结束---反射组件----------- " + cls);
        
        if (classObj instanceof ComponentBase) {
            cb = (ComponentBase) classObj;
        }
        
        return cb;
    }
    
    /**
     * Restores the stored language type, or "default", and applies it in init mode: no preference
     * write, no event and no restart.
     */
    private void initOrRecoverAppLanguage() {
        String env = new SharedPreferencesUtil(mApfConfig.getContext()).getString("local_config");
        Logger.i(TAG, "initOrRecoverAppLanguage, env = " + env);
        if(TextUtils.isEmpty(env)) {
            env = DEFAULT_APP_LANGUAGE;
        }
        
        mAppLanguageType = env;
        setAppLanguageType(mApfConfig.getContext(), env, true);
    }
    
    /**
     * Returns false for a null context or empty env. Outside init, an unchanged type also returns
     * false; otherwise the type is stored in memory and under "local_config". Both types are
     * mapped to supported languages, and only when those differ are the asset strategy, resources
     * and configs switched and the app relaunched. The change event is sent either way, before the
     * relaunch. Example: switching between two types that map to the same supported language sends
     * the event without restarting.
     */
    private boolean setAppLanguageType(Context context, final String env, boolean isInit) {
        boolean res = false;
        
        Logger.i(TAG, "设置应用内语言, env = " + env + ", isInit = " + isInit);
        
        if(context == null) {
            Logger.w(TAG,  "context is null");
        } else if(TextUtils.isEmpty(env)) {
            Logger.w(TAG,  "env is null");
        } else {
            String oldAppLanguage = getAppLanguageType();
            String oldAppLanguageEnv = ConfigUtils.getEnableLanguageName(oldAppLanguage);
            String newAppLanguageEnv = ConfigUtils.getEnableLanguageName(env);
            if(!isInit) {
                // The comparison uses getAppLanguageType, so an unset type counts as "default" and
                // setting "default" then changes nothing.
                if(TextUtils.equals(oldAppLanguage, env)) {
                    Logger.i(TAG, "设置的语言环境与旧语言环境相同, 不做处理, env = " + env);
                    return false;
                }
    
                mAppLanguageType = env;
                // 将最新设置的语言环境存起来
                new SharedPreferencesUtil(context).putString("local_config", env);

                // 新旧两者对应的语言环境是否有不同之处
                boolean isEnvLangDiff = !TextUtils.equals(oldAppLanguageEnv, newAppLanguageEnv);

                if(isEnvLangDiff) {
                    setAppLanguage(context, newAppLanguageEnv);
                    // The reset happens before the event, so listeners already see configuration
                    // for the new language.
                    resetConfig(newAppLanguageEnv);
                }

                sendLanguageChangeEvent(context, oldAppLanguage, env);

                if(isEnvLangDiff) {
                    // 重启应用
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            } else {
	            // Init mode applies the mapped language without comparing, storing or notifying.
	            setAppLanguage(context, newAppLanguageEnv);
            }
            
            res = true;
        }
        
        return res;
    }

    /**
     * Installs a strategy that always returns env. Resources and the HTTP client language are
     * updated only if ConfigUtils accepted it, so a rejected strategy leaves the language
     * unchanged. The context's toString serves only as the log label.
     */
    private void setAppLanguage(final Context context, final String env) {
        boolean ret = setIgetAsertsStrategy(context.toString(), new IGetAsertsStrategy() {
            @Override
            public String getLocalConfig() {
                return env;
            }
        });
        if(ret) {
            ConfigUtils.updateResConfig(context, env);
            ClientResourceUtils.setAppLanguage(env);
        }
    }

    /**
     * Page config is reset whenever both managers exist. Components are swapped and the protocol
     * manager reset only when the entry interface returns a non-null list for env.
     */
    private void resetConfig(final String env) {
        if(configManager != null && mProtocolManager != null) {
            configManager.resetPageConfig();
            if(componentEntryInterface != null) {
                List<ComponentEntry> tmp = componentEntryInterface.getComponentEntryList(env);
                if(tmp != null) {
                    componentEntries = tmp;
                    configManager.resetComponentConfig(componentEntries);
                    mProtocolManager.reset();
                }
            }
        }
    }

    /**
     * Goes through triggerEvent, so handlers declared in component entries, ComponentManager
     * listeners and AppFactoryEventManger all receive the change.
     */
    private void sendLanguageChangeEvent(Context context, String oldAppLanguage, String newAppLanguage) {
        MapScriptable param = new MapScriptable();
        param.put(PARAM_OLD_APP_LANGUAGE, oldAppLanguage);
        param.put(PARAM_NEW_APP_LANGUAGE, newAppLanguage);
        triggerEvent(context, EVENT_APP_LANGUAGE_CHANGED, param);
    }
    
    /**
     * Returns without posting when both lists are empty; otherwise the work is posted to the UI
     * handler, so observers run after the system callback has returned. Inside the runnable, under
     * the class lock, every common observer is called, and container observers only for
     * IContainInterface activities. An Exception from one observer is logged and the rest still
     * run. The other five dispatchers follow the same pattern.
     */
    private void onCreated(final Activity activity) {
        if (notObserver()) {
            return;
        }
        
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (mCommonActivityObserverList != null && !mCommonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                try {
                                    element.onCreated(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onCreated notify----element is null-----");
                            }
                            
                        }
                    }
                    
                    if ((activity instanceof IContainInterface) && mContainerActivityObserverList != null && !mContainerActivityObserverList
                            .isEmpty()) {
                        for (IActivityLifeCycle element : mContainerActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                try {
                                    element.onCreated(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onCreated notify----element is null-----");
                            }
                            
                        }
                    }
                }
            }
        });
    }
    
    private void onStarted(final Activity activity) {
        if (notObserver()) {
            return;
        }
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (mCommonActivityObserverList != null && !mCommonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                try {
                                    element.onStarted(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onStarted notify----element is null-----");
                            }
                            
                        }
                    }
                    
                    if ((activity instanceof IContainInterface) && mContainerActivityObserverList != null && !mContainerActivityObserverList
                            .isEmpty()) {
                        for (IActivityLifeCycle element : mContainerActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                try {
                                    element.onStarted(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onStarted notify----element is null-----");
                            }
                            
                        }
                    }
                }
                
            }
        });
    }
    
    private void onResumed(final Activity activity) {
        if (notObserver()) {
            return;
        }
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (mCommonActivityObserverList != null && !mCommonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                try {
                                    element.onResumed(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onResumed notify----element is null-----");
                            }
                            
                        }
                    }
                    
                    if ((activity instanceof IContainInterface) && mContainerActivityObserverList != null && !mContainerActivityObserverList
                            .isEmpty()) {
                        for (IActivityLifeCycle element : mContainerActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                try {
                                    element.onResumed(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onResumed notify----element is null-----");
                            }
                            
                        }
                    }
                }
                
            }
        });
    }
    
    private void onPaused(final Activity activity) {
        if (notObserver()) {
            return;
        }
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (mCommonActivityObserverList != null && !mCommonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                try {
                                    element.onPaused(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onPaused notify----element is null-----");
                            }
                            
                        }
                    }
                    
                    if ((activity instanceof IContainInterface) && mContainerActivityObserverList != null && !mContainerActivityObserverList
                            .isEmpty()) {
                        for (IActivityLifeCycle element : mContainerActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                try {
                                    element.onPaused(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onPaused notify----element is null-----");
                            }
                            
                        }
                    }
                }
                
            }
        });
    }
    
    private void onStopped(final Activity activity) {
        if (notObserver()) {
            return;
        }
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (mCommonActivityObserverList != null && !mCommonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                try {
                                    element.onStopped(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onStopped notify----element is null-----");
                            }
                            
                        }
                    }
                    
                    if ((activity instanceof IContainInterface) && mContainerActivityObserverList != null && !mContainerActivityObserverList
                            .isEmpty()) {
                        for (IActivityLifeCycle element : mContainerActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                try {
                                    element.onStopped(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onStopped notify----element is null-----");
                            }
                            
                        }
                    }
                    
                }
                
            }
        });
    }
    
    private void onDestroyed(final Activity activity) {
        if (notObserver()) {
            return;
        }
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (mCommonActivityObserverList != null && !mCommonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : mCommonActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                try {
                                    element.onDestroyed(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onDestroyed notify----element is null-----");
                            }
                            
                        }
                    }
                    
                    if ((activity instanceof IContainInterface) && mContainerActivityObserverList != null && !mContainerActivityObserverList
                            .isEmpty()) {
                        for (IActivityLifeCycle element : mContainerActivityObserverList) {
                            if (element != null) {
                                Logger.w(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                try {
                                    element.onDestroyed(activity);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                    
                                }
                            } else {
                                Logger.w(TAG, "ActivityObserver onDestroyed notify----element is null-----");
                            }
                            
                        }
                    }
                }
                
            }
        });
    }
    
    // 如果两个集合中都 无数据 直接跳出 不再往下执行
    private boolean notObserver() {
        // A quick exit checked outside the lock; the posted runnable checks each list again under
        // the lock.
        boolean firstTag = false;
        boolean secondTag = false;
        if (mCommonActivityObserverList == null || mCommonActivityObserverList.isEmpty()) {
            firstTag = true;
        }
        
        if (mContainerActivityObserverList == null || mContainerActivityObserverList.isEmpty()) {
            secondTag = true;
        }
        
        if (firstTag && secondTag) {
            return true;
        } else {
            return false;
        }
        
    }
    
    /**
     * Registered on the Application in initializeAppFacAfter and removed in onDestroy. Besides
     * forwarding to the dispatchers, it tracks the resumed Activity for getCurrentActivityContext.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        
        @Override
        public void onActivityStopped(Activity activity) {
            AppFactory.this.onStopped(activity);
        }
        
        @Override
        public void onActivityStarted(Activity activity) {
            AppFactory.this.onStarted(activity);
        }
        
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
        
        @Override
        public void onActivityResumed(Activity activity) {
            if (mCurrentContext != null) {
                mCurrentContext.clear();
            }
            // Weak so a finished Activity can still be garbage-collected.
            mCurrentContext = new WeakReference<Activity>(activity);
            Logger.i("ActivityLifecycleCallbacks", "onActivityResumed, create new WeakReference activity context");
            
            AppFactory.this.onResumed(activity);
        }
        
        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared but not replaced, so the reference reads null until the next resume.
            if (mCurrentContext != null) {
                mCurrentContext.clear();
            }
            
            Logger.i("ActivityLifecycleCallbacks", "onActivityPaused, create new WeakReference activity context");
            
            AppFactory.this.onPaused(activity);
        }
        
        @Override
        public void onActivityDestroyed(Activity activity) {
            AppFactory.this.onDestroyed(activity);
        }
        
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppFactory.this.onCreated(activity);
        }
    };
    
    private void initExceptionReporter() {
        // Registered container-only, so its onStopped runs only for IContainInterface activities.
        // When the app is no longer in the foreground, it starts the exception upload on
        // getExecutor.
        registerLifeCycleObserver(new IActivityLifeCycle() {
            @Override
            public String getName() {
                return ExceptionUploader.class.getName();
            }
            
            @Override
            public void onCreated(Context context) {
                
            }
            
            @Override
            public void onStarted(Context context) {
                
            }
            
            @Override
            public void onResumed(Context context) {
                
            }
            
            @Override
            public void onPaused(Context context) {
                
            }
            
            @Override
            public void onStopped(Context context) {
                if (!SdkEnvironment.isAppOnForeground()) {
                    Logger.i(TAG, "应用切换到后台，触发异常信息上报");
                    ExceptionUploader.startUploadService(getExecutor());
                }
                
            }
            
            @Override
            public void onDestroyed(Context context) {
                
            }
        }, true);
    }
    
    private void initialHttpHandler() {
        // The appid from config.json, empty when absent, is URL-encoded once here and sent as
        // "sdp-appid" on every request that passes through SecurityDelegate's before-send
        // handlers. Example: "a b" becomes "a%20b".
        String appid = getEnvironment("appid", "");
        final String haveEncodeAppId = Uri.encode(appid);
        Logger.i(TAG, "get current appId is=[" + appid + "] haveEnCodeAppId=[" + haveEncodeAppId + "]");

        SecurityDelegate.getInstance().addBeforeSendHandler(new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate iRequestDelegate) throws ResourceException {
                if (iRequestDelegate != null) {
                    iRequestDelegate.setRequestHead("sdp-appid", haveEncodeAppId);
                }
            }
        });
    }

    @SuppressWarnings("UnusedDeclaration")
    private AppFactory() {
    }
    
    static {
        // Loads the native library once, when the class loads; a failure is swallowed here and
        // only shows when nativeBuild is called.
        try {
            System.loadLibrary("apfSecurity");
        } catch (Throwable ignored) {
        }
    }
    
    @SuppressWarnings("unused")
    public void onDestroy() {
        
        // Under the class lock, it shuts down the protocol manager and unregisters the receiver
        // and the lifecycle callbacks. It then clears or nulls config, entries, routes, options,
        // observers, tasks and managers; afterwards checkConfiguration throws and init can run
        // again. Any exception, such as unregistering a receiver that was never registered, is
        // logged and ends cleanup at that point.
        LogHandler.w(TAG, "AppFactory  onDestroy 方法被调用--------------------------------");
        synchronized (AppFactory.class) {
            try {
                
                
                if (mProtocolManager != null) {
                    mProtocolManager.onDestroy();
                }
                mApfConfig.getContext().unregisterReceiver(receiver);
                
                ((Application) mApfConfig.getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                
                // The callback object, the receiver and the emptied observer and task lists are
                // kept on the same singleton, so that a later init can use them again.
                
                mProtocolManager = null;
                mApfConfig = null;
                
                configJsonObject = null;
                
                country = null;
                lang = null;
                
                if (componentEntries != null) {
                    // Clears the list object passed to init, so the caller's own list is emptied
                    // too.
                    componentEntries.clear();
                }
                componentEntries = null;
                
                mIGetAsertsStrategy = null;
                if (configManager != null) {
                    configManager.onDestory();
                }
                
                configManager = null;
                if (dataCenterImp != null) {
                    dataCenterImp.onDestroy();
                    // After this getDataCenter returns null, since the field is assigned only by
                    // its initializer.
                    dataCenterImp = null;
                }
                if (mPerformanceEventSave != null) {
                    mPerformanceEventSave.onDestroy();
                }
                
                if (mCurrentContext != null) {
                    mCurrentContext.clear();
                }
                
                mCurrentContext = null;
                
                if (mContainerActivityObserverList != null) {
                    mContainerActivityObserverList.clear();
                }
                
                if (mCommonActivityObserverList != null) {
                    mCommonActivityObserverList.clear();
                }
                
                if (mDefaultTaskExecutor != null) {
                    mDefaultTaskExecutor = null;
                }
                if (mTask != null) {
                    mTask.clear();
                }
                
                if (mRouteMap != null) {
                    mRouteMap.clear();
                    mRouteMap = null;
                }
                
                if (buildOption != null) {
                    buildOption.clear();
                    buildOption = null;
                }
            } catch (Exception e) {
                LogHandler.w(TAG, "onDestroy error " + e.getMessage());
                
            }
        }
    }
    
    /**
     * 安全相关，反馈appfactory 已被篡改
     */
    private void alertHacked() {
        // Posts through the handler captured at construction; needs a stored config because the
        // toast uses its context.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mApfConfig.context, R.string.appfactory_apk_changed, Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * 获取scheme 的协议
     *
     * @param strScheme 协议名 比如 cmp online http https
     * @return
     */
    public IResourceProtocol getProtocol(String strScheme) {
        checkConfiguration();
        // "https", "local" and "online" all resolve to the "http" manager; any other key is looked
        // up as is and may give null.
        if ("https".equals(strScheme) || "local".equals(strScheme) || "online".equals(strScheme)) {
            strScheme = "http";
        }
        return mProtocolManager.getProtocol(strScheme);
    }
    
    /**
     * 获取scheme 的协议
     *
     * @param key 协议名 比如 cmp online http https
     * @return
     */
    public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL key) {
        // Uses the enum's toString as the key, without the alias mapping of the string overload; a
        // null key gives null.
        checkConfiguration();
        IResourceProtocol mIResourceProtocol = null;
        if (key != null) {
            String strScheme = key.toString();
            mIResourceProtocol = mProtocolManager.getProtocol(strScheme);
        }
        return mIResourceProtocol;
    }
    
    /**
     * 获取cmp 组件
     *
     * @param comId
     * @return
     */
    public ComponentBase getComponent(String comId) {
        // Returns null for an empty id, or when the "cmp" protocol is missing or is not a
        // ComponentManager.
        checkConfiguration();
        ComponentBase returnComponent = null;
        if (!TextUtils.isEmpty(comId)) {
            IResourceProtocol iResourceProtocol = mProtocolManager.getProtocol("cmp");
            if (iResourceProtocol != null && iResourceProtocol instanceof ComponentManager) {
                ComponentManager man = (ComponentManager) iResourceProtocol;
                returnComponent = man.getComponent(comId);
            }
        }
        return returnComponent;
    }
    
    /**
     * Returns null before init and after onDestroy, whereas getApplicationContext throws in those
     * states.
     */
    public AppFactoryConfig getApfConfig() {
        return mApfConfig;
    }
}
