/*
 * Reads server addresses and feature switches from the app factory configuration of a single
 * component, whose id is held in a static field. setComponentId must run before any read, because
 * every read passes componentId to the config manager or the EFrame helper. get() only logs a
 * message when the id is still null and then returns the lazily created instance anyway. Component
 * reads return the given default when the bean or the key is missing, service reads return "", and
 * the instance getters pair each key with its own default.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.util.Log;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * 组件发布平台配置包裹类.
 */
public class AppFactoryConfWrapper {
    /**
     * 服务配置KEY常量.
     */
    public static final String SERVICE_CONFIG_KEY_HOST = "emylearn_host";

    /**
     * 组件配置KEY常量.
     */
    public static final String COMPONENT_CONFIG_KEY_APP_KEY = "app_key";
    /**
     * These keys are looked up in the component config bean through readComponentConfigString or
     * readComponentConfigBoolean, each with the default set by its getter below.
     */
    public static final String COMPONENT_KEY_HIDE_TOP_FUN = "hide_top_fun";
    public static final String COMPONENT_KEY_SHOW_TASK = "show_task";
    public static final String COMPONENT_KEY_SHOW_REVIEW = "show_review";
    public static final String COMPONENT_KEY_COURSE_CMP_DOMAIN = "course_cmp_domain";
    public static final String COMPONENT_KEY_LEARNING_DELETE_SUPPORT = "learning_delete_support";
    public static final String COMPONENT_KEY_SEARCH_TYPE = "search_type";
    public static final String COMPONENT_KEY_TAB_TITLE_LEARING = "tab_title_learning"; // 正在学
    public static final String COMPONENT_KEY_TAB_TITLE_REVIEW = "tab_title_review"; // 复习
    public static final String COMPONENT_KEY_TAB_TITLE_COMPLETED = "tab_title_completed"; // 已完成

    /**
     * 当前组件ID.
     */
    private static String componentId = null;

    /**
     * 包裹类单例对象.
     */
    private static AppFactoryConfWrapper wrapper;

    /**
     * 构造函数(私有化).
     */
    private AppFactoryConfWrapper () {
    }

    /**
     * 设置组件ID
     *
     * @param value 组件ID
     */
    public static AppFactoryConfWrapper setComponentId(String value) {
        // The returned value is the static instance, which stays null until get() has been called
        // once.
        componentId = value;
        Log.d("mystudy", "setComponentId call. componentId:[" + componentId + "]");
        return wrapper;
    }

    public static String getComponentId() {
        return componentId;
    }

    /**
     * 获取组件配置管理包裹类对象.
     *
     * @return
     */
    public static AppFactoryConfWrapper get() {
        if (componentId == null) {
            // The exception is thrown and caught at once only to log its message; execution
            // continues and get() still returns the instance.
            try {
                throw new Exception("Please call setComponentId() to initialize Wrapper before get().");
            } catch (Exception e) {
                Ln.d(e.getMessage());
            }
        }

        // The instance is created on first use and then reused. It holds no fields of its own,
        // because all state is static.
        if (wrapper == null) {
            wrapper = new AppFactoryConfWrapper();
        }

        return wrapper;
    }

    /**
     * 获取 服务器地址.
     *
     * @return
     */
    public String getHost(){
        return readServiceConfigString(SERVICE_CONFIG_KEY_HOST);
    }

    /***
     * 通过eframe获取服务器地址
     * @return
     */
    public String getHostByEframe() {
        String host = "";
        try {
            // Any exception from the lookup is swallowed, so a failure returns "" instead of
            // propagating.
            host = EleConfigPropertyUtils.getServerHost(componentId, "emylearn", "host");
            Log.d("mystudy", "readServiceConf propertiesKey=" + SERVICE_CONFIG_KEY_HOST + ", propertiesValue=" + host);
        } catch (Exception e) {
        }
        return host;
    }

    public String getServiceHostByEFrame(){
        // Unlike getHostByEframe, this call has no try block, so lookup exceptions reach the
        // caller.
        String host = EleConfigPropertyUtils.getServerHost(componentId, "emylearnservice", "host");
        Log.d("mystudy", "readServiceConf propertieskey=emylearnservice_host,propertiesValue=" + host);
        return host;
    }

    /**
     * 读取【服务】配置字串.
     *
     * @param propertiesKey 配置KEY
     * @return String
     */
    public static String readServiceConfigString(String propertiesKey) {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean serviceConfigBean = manager.getServiceBean(componentId);
        // A missing service bean, for example when componentId is null or unknown, gives "" rather
        // than null.
        if (serviceConfigBean == null) {
            Log.d("mystudy", "readServiceConfigString failed.serviceConfigBean is null,ComponentId=[" + componentId + "]");
            return "";
        } else {
            String propertiesValue = serviceConfigBean.getProperty(propertiesKey, "");
            Log.d("mystudy", "readServiceConf propertiesKey=" + propertiesKey + ", propertiesValue=" + propertiesValue);
            return propertiesValue;
        }
    }

    /**
     * 读取【组件】配置字串.
     *
     * @param propertiesKey 配置KEY
     * @return String
     */
    public static String readComponentConfigString(String propertiesKey, String propertiesDefValue) {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean componentConfigBean = manager.getComponentConfigBean(componentId);
        if (componentConfigBean != null) {
            // The parameter is reused as the result, so the caller's default comes back when the
            // bean is null or the key is absent.
            propertiesDefValue = componentConfigBean.getProperty(propertiesKey, propertiesDefValue);
            Log.d("mystudy", "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + propertiesDefValue);
        }
        return propertiesDefValue;
    }

    /**
     * 读取【组件】配置 布尔值.
     *
     * @param propertiesKey 配置KEY
     * @return boolean
     */
    public static boolean readComponentConfigBoolean(String propertiesKey, boolean propertiesDefValue) {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean componentConfigBean = manager.getComponentConfigBean(componentId);
        if (componentConfigBean != null) {
            // Same fallback as the string reader: with no bean or no key, the default passed in is
            // returned unchanged.
            propertiesDefValue = componentConfigBean.getPropertyBool(propertiesKey, propertiesDefValue);
            Log.d("mystudy", "componentConf propertiesKey=" + propertiesKey + ", propertiesValue=" + propertiesDefValue);
        }
        return propertiesDefValue;
    }

    /**
     * 获取 组件申请的APP KEY.
     *
     * @return
     */
    public String getAppKey(){
        return readComponentConfigString(COMPONENT_CONFIG_KEY_APP_KEY, "");
    }

    /**
     * 是否隐藏 组件顶部功能
     *
     * @return
     */
    public boolean isHideTopFun(){
        return readComponentConfigBoolean(COMPONENT_KEY_HIDE_TOP_FUN, false);
    }

    /**
     * 是否显示 任务
     *
     * @return
     */
    public boolean isShowTask(){
        return readComponentConfigBoolean(COMPONENT_KEY_SHOW_TASK, false);
    }

    /**
     * 是否显示 复习
     * @return
     */
    public boolean isShowReview() {
        // Review is the one switch here that defaults to shown; the task, top-function and delete
        // switches default to false.
        return readComponentConfigBoolean(COMPONENT_KEY_SHOW_REVIEW, true);
    }

    /**
     * 组件 课程 Domain地址
     * @return
     */

    public String getCourseDomain() {
        return readComponentConfigString(COMPONENT_KEY_COURSE_CMP_DOMAIN, "com.nd.sdp.component.elearning-course/ecourse");
    }

    /**
     * 资源 是否支持删除.
     * @return
     */
    public boolean isLearningDeleteSupport() {
        return readComponentConfigBoolean(COMPONENT_KEY_LEARNING_DELETE_SUPPORT, false);
    }

    /**
     * 获取资源支持的搜索类型.
     * @return
     */
    public String getSearchType(){
        // The default is a single comma-separated string of three types; splitting it is left to
        // the caller.
        return readComponentConfigString(COMPONENT_KEY_SEARCH_TYPE,"auxo-train,auxo-open-course,auxo-exam-center");
    }

    /**
     * 配置 正在学标签标题.
     * @return
     */

    public String getTitleOfLearning() {
        // An empty default means no title is configured, and the tab title getters below return ""
        // in that case.
        return readComponentConfigString(COMPONENT_KEY_TAB_TITLE_LEARING,"");
    }

    /**
     * 配置 复习标签标题.
     */

    public String getTitleOfReview() {
        return readComponentConfigString(COMPONENT_KEY_TAB_TITLE_REVIEW,"");
    }

    /**
     * 配置 已完成标签标题.
     */

    public String getTitleOfCompleted() {
        return readComponentConfigString(COMPONENT_KEY_TAB_TITLE_COMPLETED, "");
    }
}
