/*
 * Base class for native components. ComponentManager attaches an id and context, drives the init
 * and destroy calls, and routes page and event calls here. Event handling uses reflection to match
 * a public method by name and signature. The config helpers read this component's properties
 * through the AppFactory config manager, keyed by the attached id, and getEnvironment maps the
 * numeric env value to an ENV_TYPE.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Method;

/**
 * 原生组件基类。组件由 ComponentManager 按配置中的类名创建并以组件 id 注册,
 * 依次收到 onInit、afterInit、afterInitByAsyn(后台线程), 负责本组件 cmp://组件id/页面 的页面与事件
 */
public abstract class ComponentBase {

    private static final String TAG = "ComponentBase";

    /**
     * Null until attach runs, so getId returns null before the component is registered.
     */
    private String mId;
    private Context mContext;

    /**
     * 注册时由 ComponentManager 设置
     */
    void attach(String id, Context context) {
        // Package-private, so only classes in this package can attach a component.
        mId = id;
        mContext = context;
    }

    public abstract void onInit();

    public void afterInit() {
    }

    /**
     * 在后台线程中于 afterInit 之后调用
     */
    public void afterInitByAsyn() {
    }

    public abstract void onDestroy();

    public abstract void goPage(Context context, PageUri pageUri);

    public abstract PageWrapper getPage(Context context, PageUri pageUri);

    public abstract void goPageForResult(PageUri pageUri, ICallBackListener callBackListener);

    /**
     * 收到注册的事件: 默认调用本组件中与 method 同名的 public 方法,
     * 参数为 (MapScriptable) 或 (Context, MapScriptable), 返回其结果; 没有该方法时返回 null
     */
    protected MapScriptable receiveEvent(Context context, String method, MapScriptable param) {
        try {
            // getMethods lists public methods, inherited ones included, so a private or protected
            // handler is never found.
            for (Method m : getClass().getMethods()) {
                // A method whose return type is not MapScriptable or a subtype is skipped, even
                // when its name matches.
                if (!m.getName().equals(method) || !MapScriptable.class.isAssignableFrom(m.getReturnType())) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                // Parameter types must be exactly MapScriptable, or exactly Context and
                // MapScriptable, not subclasses. If overloads of both shapes exist, the one
                // getMethods lists first wins, and that order is unspecified.
                if (types.length == 1 && types[0] == MapScriptable.class) {
                    return (MapScriptable) m.invoke(this, param);
                }
                if (types.length == 2 && types[0] == Context.class && types[1] == MapScriptable.class) {
                    return (MapScriptable) m.invoke(this, context, param);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the handler arrive wrapped in InvocationTargetException. They
            // are logged, and the event yields null just as for a missing method.
            Logger.w(TAG, getId() + " receiveEvent " + method + " error " + e);
        }
        return null;
    }

    /**
     * ComponentManager 分发事件的入口, 默认交给 receiveEvent(Context, ...)
     */
    protected MapScriptable receiveEvent(SmcContext context, String method, MapScriptable param) {
        // Unwraps the SmcContext, so a handler that takes a Context receives the base context
        // rather than the wrapper with the component id.
        return receiveEvent(context.getContext(), method, param);
    }

    public void loginInEvent(MapScriptable param) {
    }

    public void logOutEvent(MapScriptable param) {
    }

    /**
     * 网络变化, param 中 ProtocolConstant.KEY_IS_NETWORK_CONNECTIVITY 为是否连网
     */
    public void onNetWorkChange(MapScriptable param) {
    }

    public String getId() {
        return mId;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 由 app/config.json 的 env 得到的环境, 未知的 env 为 UNKNOWN
     */
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        // Reads the env key through AppFactory. A missing value becomes "", which fails to parse
        // and gives UNKNOWN, as does "dev".
        String env = AppFactory.instance().getEnvironment(ProtocolConstant.KEY_ENV);
        int code;
        try {
            // Trimming first lets " 5 " parse as 5.
            code = Integer.parseInt(env == null ? "" : env.trim());
        } catch (NumberFormatException e) {
            return ProtocolConstant.ENV_TYPE.UNKNOWN;
        }
        // Each known integer maps to the ENV_TYPE of the matching name. Any other integer reaches
        // default.
        switch (code) {
            case ProtocolConstant.INT_DEV:
                return ProtocolConstant.ENV_TYPE.DEV;
            case ProtocolConstant.INT_TEST:
                return ProtocolConstant.ENV_TYPE.TEST;
            case ProtocolConstant.INT_PRESSUER_TEST:
                return ProtocolConstant.ENV_TYPE.PRESSUER_TEST;
            case ProtocolConstant.INT_INTEGRATION:
                return ProtocolConstant.ENV_TYPE.INTEGRATION;
            case ProtocolConstant.INT_PRE_FORMAL:
                return ProtocolConstant.ENV_TYPE.PRE_FORMAL;
            case ProtocolConstant.INT_FORMAL:
                return ProtocolConstant.ENV_TYPE.FORMAL;
            case ProtocolConstant.INT_FORMAL_B:
                return ProtocolConstant.ENV_TYPE.FORMAL_B;
            case ProtocolConstant.INT_AWS:
                return ProtocolConstant.ENV_TYPE.AWS;
            case ProtocolConstant.INT_PARTY_HOME:
                return ProtocolConstant.ENV_TYPE.PARTY_HOME;
            default:
                return ProtocolConstant.ENV_TYPE.UNKNOWN;
        }
    }

    /**
     * 本组件的属性配置, 未配置时为 null
     */
    public IConfigBean getComponentConfigBean() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // Looked up on each call rather than cached, so a config reset is seen at once. A missing
        // manager gives null.
        return configManager == null ? null : configManager.getComponentConfigBean(getId());
    }

    public int getPropertyInt(String key, int defaultValue) {
        IConfigBean bean = getComponentConfigBean();
        // A missing manager, a missing component entry or a missing key all end in defaultValue.
        return bean == null ? defaultValue : bean.getPropertyInt(key, defaultValue);
    }

    public boolean getPropertyBool(String key, boolean defaultValue) {
        IConfigBean bean = getComponentConfigBean();
        return bean == null ? defaultValue : bean.getPropertyBool(key, defaultValue);
    }

    public void triggerEventAsync(Context context, String event, MapScriptable param) {
        // Forwards to AppFactory without adding this component's id, so receivers see only the
        // given context.
        AppFactory.instance().triggerEventAsync(context, event, param);
    }
}
