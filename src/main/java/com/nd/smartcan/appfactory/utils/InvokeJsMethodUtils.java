/*
 * Finds a JavaScript-bridge module object by module name and calls one of its methods by name
 * through reflection, passing the context and a JSON argument. getInvokeObj resolves the target:
 * either the real module wrapped by an AdapterJsModule, or an object built by reflection from the
 * matched or registered class name. invokeMethodSync or invokeMethodAsyn then call the named
 * method on that object. Failures in lookup or calling are logged or printed and end in a null
 * result or a silent return, never a thrown exception.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsCallBack;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/*工具类，调用注入smc对象中的js方法*/
public final class InvokeJsMethodUtils
{

    private static final String TAG = "InvokeJsMethodUtils";

    private InvokeJsMethodUtils()
    {
    }

    /**
     * 通过名字调用注入SMC接入口中对应的java方法
     * @param  appContext              调用方法所传的参数
     * @param  methodName              方法名
     * @param  classInstance         对象
     * @param  jsonObject            json 对象
     * @return 方法调用的返回值
     */
    public static Object invokeMethodSync(SmcContext appContext, String methodName, Object classInstance, JSONObject jsonObject) {

        Object obj = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose parameters are
            // exactly (INativeContext, JSONObject); any other signature throws
            // NoSuchMethodException, which is caught below so the method returns null.
            Method m = classInstance.getClass().getMethod(methodName,
                    INativeContext.class, JSONObject.class);

            if(m == null){
                Logger.w(TAG, "反射类内部方法失败");
                return null;
            }
            // The called method's return value is passed back unchanged; a void method also yields
            // null, the same result as a failed lookup.
            obj = m.invoke(classInstance, appContext, jsonObject);
            Logger.i(TAG, "invokeJsSDKSync: result == " + obj);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps an exception thrown inside the called method itself,
            // not a reflection failure.
            Logger.w(TAG, "InvocationTargetException:there is something wrong in the js method you called");
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * 通过名字调用注入SMC接入口中对应的java方法
     * @param  appContext                      调用方法所传的参数
     * @param  methodName                      方法名
     * @param  classInstance                    对象
     * @param  jsonObject        json 对象
     * @param  jsCallBack        回调
     */
    public static void invokeMethodAsyn(SmcContext appContext, String methodName, Object classInstance, JSONObject jsonObject, IJsCallBack jsCallBack) {

        try {
            Method m = classInstance.getClass().getMethod(methodName,
                    INativeContext.class, JSONObject.class);
            if(m == null){
                Logger.w(TAG, "反射类内部方法失败");
                return ;
            }

            // The callback is stored on the context before the call, so the invoked method can
            // reach it through the context argument it receives.
            appContext.setJsCallBack(jsCallBack);
            m.invoke(classInstance, appContext, jsonObject);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "InvocationTargetException:there is something wrong in the js method you called");
            e.printStackTrace();
        }

    }



    /**
     * 通过传的moudle name 获取传入的jsbirdge中对应的类名
     *  @param moduleName   模块名
     *  @return 类名的jsbridge对象
     */
    public static Object getInvokeObj(String moduleName) {
        //获取所有注入对象
        List<IJsModule> jsObjList = JsBridgeManager.getInstance()
                .getJsBridge();
        if (null == jsObjList) {
            Logger.w(TAG, "js bridge list  is null");
            return null;
        }

        String invokeName = null;
        // Entries are checked in list order and only the first match is used, since the loop
        // breaks on it.
        for (int i = 0; i < jsObjList.size(); i++) {
            Logger.i(TAG,
                    "当前注册的编号：" + i + " |js方法类: "
                            + jsObjList.get(i).getClass().getSimpleName()+ " module:" + jsObjList.get(i).getEntryName());
            // An entry name may list several comma-separated names; one of them must equal moduleName.
            if (Arrays.asList(jsObjList.get(i).getEntryName().split(",")).contains(moduleName)) {
                // Matching is exact for each comma-separated piece: entry name "a,b" matches "b",
                // but "a, b" splits into "a" and " b" and does not match "b".
                invokeName = jsObjList.get(i).getClass()
                        .getName();
                Logger.i(TAG, "匹配当前moduleName的注入类为"
                        + invokeName);

                //如果是AdapterJsModule则直接返回其包装的实际模块
                if ("AdapterJsModule".equals(jsObjList.get(i).getClass().getSimpleName())) {
                    return ((AdapterJsModule)(jsObjList.get(i))).getWantRegisterModule();
                }
                // For other modules only the class name is kept; the object is then built from
                // that name by ReflectHelper below, not taken from the list.
                break;
            }
        }
        // 没有匹配的 module 时取通过 injectClassToJs 注入的类
        if (null == invokeName) {
            invokeName = JsBridgeManager.getInstance().getRegisteredJsClassName(moduleName);
        }
        if (null == invokeName) {
            Logger.w(TAG, " 没有匹配的moduleName");
            return null;
        }
        // 反射创建该类的实例

        Class<?> cls = ReflectHelper.getClass(invokeName);
        if (null == cls) {
            Logger.w(TAG, "没有找到相应反射类");
            return null;
        }
        Logger.w(TAG, "开始---反射组件------------" + cls);
        Object obj = ReflectHelper.getClassInstance(cls);
        Logger.w(TAG, "结束---反射组件----------- " + cls);
        return obj;
    }

}
