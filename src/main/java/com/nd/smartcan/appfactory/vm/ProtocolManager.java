/*
 * Keeps the protocol handlers in registration order and drives their lifecycle. initialize passes
 * the app config to every handler, afterBuild then runs the component manager's afterInit, reset
 * repeats initialize with the saved config, and onDestroy tears every handler down and empties the
 * table. Lookup and registration are synchronized. The loops iterate a snapshot from getProtocols,
 * so handlers can be added while they run.
 */
package com.nd.smartcan.appfactory.vm;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 协议名(cmp、http、react)到协议管理器的表
 */
public class ProtocolManager {

    private static final String TAG = "ProtocolManager";

    private final Map<String, IResourceProtocol> mProtocols = new LinkedHashMap<String, IResourceProtocol>();
    private JSONObject mConfigJson;

    public ProtocolManager(AppFactoryConfig setConfiguration) {
    }

    public synchronized void addProtocol(String key, IResourceProtocol protocol) {
        // Registering a key again replaces the earlier handler but keeps its original position in
        // the order.
        mProtocols.put(key, protocol);
    }

    public synchronized IResourceProtocol getProtocol(String key) {
        // Both a null key and a key with no handler return null.
        return key == null ? null : mProtocols.get(key);
    }

    public synchronized List<IResourceProtocol> getProtocols() {
        return new ArrayList<IResourceProtocol>(mProtocols.values());
    }

    /**
     * 各协议以 app/config.json 初始化(cmp 协议中为各组件的 onInit)
     */
    public void initialize(List<ComponentEntry> componentEntries, JSONObject configJson) {
        // Saved so reset can initialize again with the same config. componentEntries is not read
        // here.
        mConfigJson = configJson;
        for (IResourceProtocol protocol : getProtocols()) {
            try {
                protocol.initialize(configJson);
            } catch (Exception e) {
                Logger.e(TAG, "initialize error " + e);
            }
        }
    }

    /**
     * 初始化完成后: 各组件的 afterInit
     */
    public void afterBuild(List<ComponentEntry> componentEntries) {
        IResourceProtocol cmp = getProtocol(ProtocolConstant.KEY_COMPONENT_MANAGER);
        // afterInit runs only when the handler under the component key is a ComponentManager. Any
        // other handler, or none, means nothing happens.
        if (cmp instanceof ComponentManager) {
            ((ComponentManager) cmp).afterInit();
        }
    }

    /**
     * 配置(如语言)改变后, 各协议重新初始化, 组件重新读取配置
     */
    public void reset() {
        // Before the first initialize, the saved config is null and that null is passed on.
        initialize(null, mConfigJson);
    }

    public void onDestroy() {
        for (IResourceProtocol protocol : getProtocols()) {
            try {
                protocol.onDestroy();
            } catch (Exception e) {
                Logger.e(TAG, "onDestroy error " + e);
            }
        }
        // The table is cleared only after every handler's onDestroy has run, so getProtocol still
        // finds handlers during teardown.
        synchronized (this) {
            mProtocols.clear();
        }
    }
}
