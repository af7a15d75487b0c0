/*
 * Refreshes the shared page and widget configuration for one light-app component after its bridge
 * is injected. refresh() looks the component up in the light-app list by id and type, and
 * continues only when its creation time is newer than the one recorded in ConfigManager. It then
 * works out where the component's files live and reads i18n/<env>/pages.json and widgets.json from
 * there. The parsed entries are merged into ConfigManager's page and widget maps key by key. The
 * constructor only stores its arguments for refresh() to read.
 */
package com.nd.smartcan.appfactory.script.config;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 各组件lightApp配置初始化及管理
 */
public class LightConfigManager {
    private static final String TAG = LightConfigManager.class.getName();
    private Context mContext;
    private String mComponentId;
    private int mType;
    private String mProtocolUrl;

    /**
     * 构造函数
     * @param context context
     * @param componentId 组件id
     * @param type 组件类型
     * @param url 协议url
     */
    public LightConfigManager(Context context, String componentId, int type, String url) {
        this.mContext = context;
        this.mComponentId = componentId;
        this.mType = type;
        this.mProtocolUrl = url;
    }

    /**
     * 获取组件配置（component.json）
     * @param componentId 组件id
     */
    public String getComponentConfigById(String componentId){
        return null;
    }

    /**
     * 获取页面配置
     * @param componentId 组件id
     */
    public String getPageConfigById(String componentId) {
        return null;
    }

    /**
     * 获取widget配置
     * @param componentId 组件id
     */
    public String getWidgetConfigById(String componentId) {
        return null;
    }

    /**
     *
     * 初始化配置
     */
    public void refresh() {

        /************************************  获取轻应用组件（0为h5应用，1为react应用） ******************************************/
        LightComponent lightComponent = null;
        // Types other than HTML and REACT, or an id missing from the list, leave lightComponent
        // null and end the refresh.
        if (mType == LightComponent.HTML) {
            lightComponent = LightAppFactory.getInstance().getLightComponentList().
                    getItem(mComponentId, LightComponent.HTML);
        } else if (mType == LightComponent.REACT) {
            lightComponent = LightAppFactory.getInstance().getLightComponentList().
                    getItem(mComponentId, LightComponent.REACT);
        }

        if (lightComponent == null) {
            return;
        }

        /************************************  刷新配置文件内存 ******************************************/
        boolean shouldUpdate = shouldUpdateComponent(mComponentId, lightComponent.getCreateTime());
        if (!shouldUpdate) {
            return;
        }

        String loadedUrl = null;
        if (lightComponent.getLocation().equals(LightComponent.Location.ONLINE)) {
            String prefix = "local://";
            String implClass = mProtocolUrl.substring(prefix.length() + mComponentId.length());
            String host = lightComponent.getHost();
            if (host != null && implClass != null) {
                loadedUrl = host;
            }
        } else if (lightComponent.getLocation().equals(LightComponent.Location.DATA)) {
            // DATA components read from the timestamped local folder, such as
            // <filesDir>/app_factory/react_app/c1/123. ASSET components leave loadedUrl null and
            // stop at the check below.
            loadedUrl = Path.getPath(mContext,
                    lightComponent.getComponentId(),
                    lightComponent.getType(),
                    lightComponent.getLocation(),
                    lightComponent.getCreateTime());
        }

        if (loadedUrl == null) {
            Logger.w(TAG, "loadedUrl == null");
            return;
        }

        Logger.e(TAG, "通过Path.getPath 获取的到的loadedUrl 为：" + loadedUrl);

        // env names the directory under i18n, giving <loadedUrl>/i18n/<env>/pages.json and
        // widgets.json.
        String env = ProtocolUtils.getLocalConfig();

        /************************************  更新page.json ******************************************/
        String pagesFilename = loadedUrl + "/i18n/" + env + "/pages.json";
        Map<String, Object> pagesMap = ConfigUtils.parseAllConfig(mContext, pagesFilename , false);
        updatePagesJson(pagesMap);

        /************************************  更新widget.json ******************************************/
        String widgetsFilename = loadedUrl + "/i18n/" + env + "/widgets.json";
        // Pages and widgets are handled independently, so a missing or empty file leaves only its
        // own shared map untouched.
        Map<String, Map<String,Object>> widgetsMap = JsonFileUtils.parseWidget(mContext, widgetsFilename, false);
        updateWidgetsJson(widgetsMap);
    }

    /**
     * 判断组件是否需要更新，需要时更新管理表
     * @param componentId 组件id
     * @param createTime 创建时间
     */
    private boolean shouldUpdateComponent(String componentId, long createTime) {
        // Returns false when the config manager is not a ConfigManager, the component has no
        // entry, or createTime is not strictly newer. For example, with 100 recorded, an incoming
        // 120 is stored and returns true; a second call with 120 returns false.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager instanceof  ConfigManager) {
           ComponentEntry componentEntry = ((ConfigManager)configManager).getComponentEntryByKey(componentId);
            if (componentEntry == null) {
                Logger.w(TAG, "找不到该组件， ComponentID = " + componentId);
                return false;
            }

            if (createTime > componentEntry.createTime){
                componentEntry.setCreateTime(createTime);
                // 更新管理表
                ((ConfigManager)configManager).updateComponentEntryMap(componentEntry);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新page.json内存配置
     * @param pagesConfig
     */
    private void updatePagesJson(Map<String,Object> pagesConfig) {
        // Each key from the file replaces the whole value stored under it in the shared pages map,
        // and keys present only in the shared map are kept.
        if (pagesConfig == null || pagesConfig.size() == 0) {
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager instanceof ConfigManager) {
            Map<String, Object> pagesMapAll = ((ConfigManager) configManager).getPagesMap();
            for (String key : pagesConfig.keySet()) {
                pagesMapAll.remove(key);
                pagesMapAll.put(key, pagesConfig.get(key));
            }
        }
    }

    /**
     * 更新widget.json内存配置
     * @param widgetsConfig
     */
    private void updateWidgetsJson(Map<String, Map<String,Object>> widgetsConfig) {
        // Same merge as for pages, applied to the widget map: each widget's inner map is replaced
        // whole, not merged field by field.
        if (widgetsConfig == null || widgetsConfig.size() == 0) {
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager instanceof ConfigManager) {
            Map<String, Map<String,Object>> widgetsMapAll = ((ConfigManager) configManager).getWidgetMap();
            for (String key : widgetsConfig.keySet()) {
                widgetsMapAll.remove(key);
                widgetsMapAll.put(key, widgetsConfig.get(key));
            }
        }
    }
}
