/*
 * Holds process-wide registries for a web view's JavaScript bridge: JS modules, native classes to
 * inject under a namespace key, extra menu items keyed by menu id, and one observer per URL.
 * Callers get the single instance through getInstance(), register entries, and look them up by key
 * later. destroy() empties every registry but leaves the instance in place. The class-name map is
 * guarded by the instance lock, and the menu and observer maps by the class-object lock, so
 * destroy() takes both. onInjectSuccess starts a background thread that refreshes the component's
 * light-app configuration before signalling readiness.
 */
package com.nd.smartcan.appfactory.script.common;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.script.config.LightConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JsBridge 管理器
 *
 */
public class JsBridgeManager {
	private final String TAG="JsBridgeManager";
    /**
     * volatile so that a thread reading a non-null reference without locking also sees a fully
     * constructed object.
     */
    private static volatile JsBridgeManager mManager=null;
    private List<IJsModule> mJsBridgeList = new ArrayList<IJsModule>();
    // 需要给js桥注入的native类的map，key为注入到js中后的namesapce，value为注入的native类名
    private ArrayMap<String, String> mClassInjectedMap = new ArrayMap<String, String>();
    // 自定义的导航栏旁边的菜单列表
    private Map<String, IWebViewMenuItem> mCustomMenus = new HashMap<String, IWebViewMenuItem>();
    // key=url:mWebviewObservers，用于管理注册在一个url下的回调
    private Map<String, WebviewObserver> mWebviewObservers = new HashMap<String, WebviewObserver>();

    /**
     * 单例获取
     */
    public static JsBridgeManager getInstance(){
        if( mManager == null){
            synchronized (JsBridgeManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (mManager == null) {
                    mManager = new JsBridgeManager();
                }
            }
        }
        return mManager;
    }
    
	  /**
	   * 注册js模块
	   * @param jsModule 模块实现
	   */
	public void registerJsBirdge(IJsModule jsModule) {
		// There is no duplicate check: registering the same module twice adds it twice, and the
		// list keeps registration order.
		mJsBridgeList.add(jsModule);
	}

    /**
     * 注册ClassName到js桥
     */
    public synchronized void registerJsClassBridge(String strLocalPkg, Class<?> cls) {
        // Three checks run in turn: a non-empty key, a non-null class, and the class must declare
        // IJsNewInstance. A failing check logs a warning and registers nothing.
        if((strLocalPkg == null) || strLocalPkg.isEmpty()){
            Logger.w(TAG, "[registerJsClassBridge] key is illegal");
            return;
        }
        if(cls == null) {
            Logger.w(TAG, "[registerJsClassBridge] param cls is illegal");
            return;
        }
        boolean isImp = false;
        // getInterfaces() lists only the interfaces declared directly by cls, so one inherited
        // through a superclass is not found here. The match is by fully qualified name.
        Class<?>[] clsGroups = cls.getInterfaces();
        for(Class<?> itCls : clsGroups) {
            if(itCls.getName().equals("com.nd.smartcan.webview.webinterface.IJsNewInstance")){
                isImp = true;
                break;
            }
         }
        if(!isImp){
            Logger.w(TAG, "[registerJsClassBridge] param cls doesn't not have interface IJsNewInstance");
            return;
        }
        String strCls = cls.getName();
        // 如果key重名，目前的实现是覆盖
        String strOldCls = mClassInjectedMap.get(strLocalPkg);
        // A duplicate key only logs a warning; the put below replaces the old class name. For
        // example, registering A and then B under "ui" leaves B.
        if(strOldCls != null){
            Logger.w(TAG, "[registerJsClassBridge] the key [" + strLocalPkg + "] is registered");
        }
        mClassInjectedMap.put(strLocalPkg, strCls);
    }
    /**
     * 注销,不再让linc注入js桥
     * @param strLocalPkg 注册时的key
     */
    public synchronized void unRegisterJsClassBridge(String strLocalPkg) {
        if((strLocalPkg == null) || strLocalPkg.isEmpty()){
            Logger.w(TAG, "[unRegisterJsClassBridge] key is illegal");
            return;
        }
        // Removing a key that was never registered changes nothing.
        mClassInjectedMap.remove(strLocalPkg);
    }
    /**
     * 获得所有要被注入js桥的class Key
     */
    public synchronized Set<String> getRegisteredJsClassKeys() {
        return mClassInjectedMap.keySet();
    }
    /**
     * 根据key获得要被注入js桥的class全名
     */
    public synchronized String getRegisteredJsClassName(String key) {
        // A null or empty key logs a warning and returns null, the same result as a key that was
        // never registered.
        String strCls = null;
        if((key == null) || key.isEmpty()) {
            Logger.w(TAG, "[getRegisteredJsClassName] key is illegal");
        } else {
            strCls = mClassInjectedMap.get(key);
        }
        return strCls;
    }
    
	  /**
	   * 获取注册的module
	   */
	public List<IJsModule> getJsBridge() {
		// Returns the manager's own list, so callers see later registrations and the clear done by
		// destroy().
		return mJsBridgeList;
	}
    /**
     * 获得自定义菜单
     * @param menuIds
     */
    public Map<String, IWebViewMenuItem> getExtendMenu(ArrayList<String> menuIds) {
        // Builds a new map holding only the requested ids that are registered. Asking for [a, b]
        // when only a is registered returns {a}; a null list returns an empty map.
        Map<String, IWebViewMenuItem> menuList = new HashMap<String, IWebViewMenuItem>();
        if(menuIds!=null) {
            synchronized (JsBridgeManager.class) {
                for (String menuid : menuIds) {
                    if(mCustomMenus.containsKey(menuid)) {
                        menuList.put(menuid, mCustomMenus.get(menuid));
                    }
                }
            }
        }
        return menuList;
    }

    /**
     * 获得自定义菜单，拿不到该菜单的时候返回null
     * @param menuid
     */
    public IWebViewMenuItem getExtendMenu(String menuid) {
        synchronized (JsBridgeManager.class) {
            if(mCustomMenus.containsKey(menuid)) {
                return mCustomMenus.get(menuid);
            }
        }
        return null;
    }

    /**
     * 注册自定义菜单
     * @param customMenu
     */
    @Deprecated
    public boolean regiestMenu(IWebViewMenuItem customMenu) {
        return regiesterMenu(customMenu);
    }
    /**
     * 注册自定义菜单
     * @param customMenu
     */
    public boolean regiesterMenu(IWebViewMenuItem customMenu) {
        synchronized (JsBridgeManager.class) {
            // The item's own id is the key, so a second item with the same id replaces the first.
            // customMenu must not be null. The method always returns true.
            mCustomMenus.put(customMenu.getMenuId(), customMenu);
        }
        return true;
    }
    
    /**
     * 为某个url注册回调
     * @param strUrl
     * @param wbObserver
     */
    public boolean regiesterWebviewObserver(String strUrl, WebviewObserver wbObserver) {
        // Only non-empty URLs are accepted, and a second observer for the same URL replaces the
        // first.
        if(TextUtils.isEmpty(strUrl)){
            return false;
        }
        synchronized (JsBridgeManager.class) {            
            mWebviewObservers.put(strUrl, wbObserver);
        }
        return true;        
    }
    /**
     * 根据url获得回调
     * @param strUrl
     */
    public WebviewObserver getWebviewObserver(String strUrl) {
        if(TextUtils.isEmpty(strUrl)){
            return null;
        }
        return mWebviewObservers.get(strUrl);
    }
    
    /**
     * 注销对某个url回调的注册
     * @param strUrl
     * @return 是否成功
     */
    public boolean unRegiesterWebviewObserver(String strUrl){
        if(TextUtils.isEmpty(strUrl)){
            return false;
        }
        synchronized (JsBridgeManager.class) {
            if(mWebviewObservers != null) {
                // Returns true even when no observer was registered for the URL.
                mWebviewObservers.remove(strUrl);    
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 释放对象
     */
    public void destroy() {
    	Logger.i(TAG, "destroy");
    	// Menus, modules and observers are cleared under the class lock, and the class-name map
    	// under the instance lock, matching the lock each registry's other methods take.
    	synchronized (JsBridgeManager.class) {
    	//清除菜单列表
    	if(mCustomMenus != null) {
    		mCustomMenus.clear();
    	}
    	//清空注入的js桥
    	if(mJsBridgeList != null) {
    		mJsBridgeList.clear();
    	}
    	//释放WebviewObservers
    	if(mWebviewObservers != null) {
    		mWebviewObservers.clear();
    	}
    	}
        //注入js桥的map清空
        synchronized (this) {
            if(mClassInjectedMap != null) {
                mClassInjectedMap.clear();;
            }
        }
    }
    /**
     * 注销菜单
     * 
     * @param by 谁扩展的菜单，名字随便起
     * @param menuId 菜单ID
     * @return 是否成功
     */
    public boolean unRegiesterMenu(String by, String menuId) {
    	// by must be non-blank to pass, but only menuId decides what is removed.
    	if(TextUtils.isEmpty(menuId) || by == null || by.trim().length()==0){
            return false;
        }
        synchronized (JsBridgeManager.class) {
            if (mCustomMenus != null) {
                mCustomMenus.remove(menuId);
            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 返回所有被注册的菜单
     */
    public ArrayList<String> getAllExtendMenuIds(){
        synchronized (JsBridgeManager.class) {
            // Copies the ids into a new list under the lock, so the caller can iterate it while
            // menus are registered or removed.
            ArrayList<String> retval = new ArrayList<String>();
            //遍历菜单来源
            if (mCustomMenus != null) {
                for(String strMenuTag : mCustomMenus.keySet()){                    
                    retval.add(strMenuTag);
                }
            }
            return retval;
        }
    }
    
    /**
     *注入js对象成功.
     */
    public interface OnBridgeReady {
        void ready();
    }
    /**
     * 注入js成功后在后台线程刷新轻应用配置，完成后回调
     * @param context
     * @param componentId 组件id
     * @param appType 组件类型
     * @param url 协议url
     * @param readyCallbackInter 完成回调
     */
    public void onInjectSuccess(Context context, String componentId, int appType,
                                    String url, OnBridgeReady readyCallbackInter) {
        // Refresh and ready() both run on this new thread, not the caller's. ready() is called
        // even when componentId is null and no refresh happens.
        new Thread(){
            @Override
            public void run() {
                if(componentId != null){
                    // A new LightConfigManager is built per call. The refreshed page and widget
                    // configuration lands in the shared ConfigManager maps, not in this object.
                    LightConfigManager lightConfigManager = new LightConfigManager(context, componentId, appType, url);
                    lightConfigManager.refresh();
                }
                readyCallbackInter.ready();
            }
        }.start();        
    }
}
