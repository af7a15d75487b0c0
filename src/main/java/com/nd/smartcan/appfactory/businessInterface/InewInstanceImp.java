/*
 * Lets native code call a JS-injected class by module name. Each call looks up the registered
 * class name, creates a fresh instance by reflection and gives it param as its construction
 * argument. It then passes the method call to InvokeJsMethodUtils. A new instance is built on
 * every call, so no instance state carries between calls.
 */
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.utils.InvokeJsMethodUtils;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.webinterface.IJsNewInstance;

import org.json.JSONObject;

/**
 * 原生调用通过 injectClassToJs 注入的类(IJsNewInstance, 如 sdp.cacheDao):
 * 每次调用新建一个实例, 以 param 作为构造参数, 再调用对应方法
 */
public final class InewInstanceImp {

    private static final String TAG = "InewInstanceImp";
    private static final InewInstanceImp INSTANCE = new InewInstanceImp();

    private InewInstanceImp() {
    }

    public static InewInstanceImp getInstance() {
        return INSTANCE;
    }

    public Object invokeJsSDKSync(SmcContext context, String moduleName, String methodName, JSONObject param) {
        IJsNewInstance instance = newInstance(moduleName, param);
        // The sync path returns null for an unknown module, which looks the same as a method that
        // itself returns null.
        return instance == null ? null : InvokeJsMethodUtils.invokeMethodSync(context, methodName, instance, param);
    }

    public void invokeJsSDKAsync(SmcContext context, String moduleName, String methodName, JSONObject param, IJsCallBack callBack) {
        IJsNewInstance instance = newInstance(moduleName, param);
        // The async path reports an unknown module through onFail, and just returns when no
        // callback was given.
        if (instance == null) {
            if (callBack != null) {
                callBack.onFail("module " + moduleName + " is not registered");
            }
            return;
        }
        InvokeJsMethodUtils.invokeMethodAsyn(context, methodName, instance, param, callBack);
    }

    /**
     * 找不到注册的类或不能实例化时返回 null
     */
    private IJsNewInstance newInstance(String moduleName, JSONObject param) {
        String className = JsBridgeManager.getInstance().getRegisteredJsClassName(moduleName);
        Object obj = ReflectHelper.getClassInstance(ReflectHelper.getClass(className));
        // instanceof is also false for null, so one check covers both an unregistered module and a
        // class of the wrong type.
        if (!(obj instanceof IJsNewInstance)) {
            Logger.w(TAG, "no js class registered for " + moduleName);
            return null;
        }
        IJsNewInstance instance = (IJsNewInstance) obj;
        // The same param serves as the constructor argument here and as the method argument in the
        // invoke calls.
        instance.setConstructParam(param);
        return instance;
    }
}
