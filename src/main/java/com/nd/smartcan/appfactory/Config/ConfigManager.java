/*
 * Loads app configuration into in-memory tables. Component entries and their properties come from
 * the supplied component list; service, page and widget settings come from JSON files under the
 * language prefix returned by ProtocolUtils. The init methods must run before lookups, or the
 * getters return null. Reset methods clear a table and reload it for the current language, and
 * onDestory empties all five tables. Component lookups key on ProtocolUtils.getComId of namespace
 * and name.
 */
package com.nd.smartcan.appfactory.Config;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用配置。文件在 assets 的语言目录 &lt;prePath&gt; = app_factory/&lt;语言&gt; 下:
 * <pre>
 * &lt;prePath&gt;/pages/pages.json        {"页面id": {"title": "...", "url": "cmp://组件id/页面", "properties": {"键": "值"}}}
 * &lt;prePath&gt;/pages/widgets.json      {"widget id": {...}}
 * &lt;prePath&gt;/components/service.json {"组件id": {"服务键": "地址"}}
 * </pre>
 * 组件属性来自组件列表(见 JsonComponentParserImp)中各组件的 properties。
 */
public class ConfigManager implements IConfigManager {

    private static final String WIDGETS_PATH = "/pages/widgets.json";
    private static final String SERVICE_PATH = "/components/service.json";

    private final Context mContext;
    private final String mPagePath;

    /**
     * ConcurrentHashMap rejects null keys and values, so the lookup methods filter a null id
     * before get.
     */
    private final Map<String, ComponentEntry> mComponentEntryMap = new ConcurrentHashMap<String, ComponentEntry>();
    private final Map<String, IConfigBean> mComponentConfig = new ConcurrentHashMap<String, IConfigBean>();
    private final Map<String, IConfigBean> mServiceConfig = new ConcurrentHashMap<String, IConfigBean>();
    /* 保持文件中的顺序 */
    private final Map<String, Object> mPagesMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /**
     * The synchronized wrapper guards single calls only. Iterating the map returned by
     * getWidgetMap still requires synchronizing on it.
     */
    private final Map<String, Map<String, Object>> mWidgetMap = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());

    /**
     * @param pagePath 页面配置在语言目录下的路径, 如 /pages/pages.json
     */
    public ConfigManager(Context context, String pagePath) {
        mContext = context;
        mPagePath = pagePath;
    }

    /**
     * Recomputed on every call, so reloads use the current local config directory rather than the
     * one at construction.
     */
    private String prePath() {
        return ProtocolUtils.getConfigPrePath(mContext, ProtocolUtils.getLocalConfig());
    }

    /**
     * Adds or replaces entries without clearing, so a later entry with the same namespace and name
     * overwrites an earlier one. A null list throws.
     */
    public void initComponentConfig(List<ComponentEntry> componentEntries) {
        for (ComponentEntry entry : componentEntries) {
            String comId = ProtocolUtils.getComId(entry.mNamespace, entry.mName);
            mComponentEntryMap.put(comId, entry);
            mComponentConfig.put(comId, new ConfigBean(entry.mProperties));
        }
    }

    /**
     * Clears the component tables before re-adding, so removed components disappear. Service
     * config is reloaded too, because its file path follows the current language prefix.
     */
    public void resetComponentConfig(List<ComponentEntry> componentEntries) {
        mComponentEntryMap.clear();
        mComponentConfig.clear();
        initComponentConfig(componentEntries);
        mServiceConfig.clear();
        initServiceComponentConfig();
    }

    public void initServiceComponentConfig() {
        // When parsing returns null, nothing changes and existing entries stay.
        Map<String, Object> services = ConfigUtils.parseAllConfig(mContext, prePath() + SERVICE_PATH, true);
        if (services == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : services.entrySet()) {
            // Only object-valued entries become service beans. A string or array under a component
            // id is skipped.
            if (entry.getValue() instanceof Map) {
                mServiceConfig.put(entry.getKey(), new ConfigBean((Map<String, ?>) entry.getValue()));
            }
        }
    }

    public void initWidgetConfig() {
        Map<String, Map<String, Object>> widgets = JsonFileUtils.parseWidget(mContext, prePath() + WIDGETS_PATH, true);
        if (widgets != null) {
            // Merges into the existing table, and duplicate widget ids take the file's value.
            mWidgetMap.putAll(widgets);
        }
    }

    public void initPageConfig() {
        // Uses the pagePath given at construction, under the same language prefix as the other
        // files.
        Map<String, Object> pages = ConfigUtils.parseAllConfig(mContext, prePath() + mPagePath, true);
        if (pages != null) {
            mPagesMap.putAll(pages);
        }
    }

    /**
     * 按当前语言重新读取页面与 widget 配置
     */
    public void resetPageConfig() {
        // Each table is cleared right before its own reload, so readers may briefly see it empty.
        mPagesMap.clear();
        initPageConfig();
        mWidgetMap.clear();
        initWidgetConfig();
    }

    public ComponentEntry getComponentEntryByKey(String componentId) {
        // The null guard is needed because ConcurrentHashMap.get throws on a null key.
        return componentId == null ? null : mComponentEntryMap.get(componentId);
    }

    /**
     * Replaces only the entry. mComponentConfig keeps the properties of the earlier entry.
     */
    public void updateComponentEntryMap(ComponentEntry componentEntry) {
        mComponentEntryMap.put(ProtocolUtils.getComId(componentEntry.mNamespace, componentEntry.mName), componentEntry);
    }

    /**
     * 页面id 到页面配置(由 JSON 转成的 Map)的表, 可直接修改
     */
    public Map<String, Object> getPagesMap() {
        // Returns the live table, so edits by callers are seen by getPageConfigBean.
        return mPagesMap;
    }

    public Map<String, Map<String, Object>> getWidgetMap() {
        return mWidgetMap;
    }

    @Override
    public IConfigBean getServiceBean(String componentId) {
        return componentId == null ? null : mServiceConfig.get(componentId);
    }

    @Override
    public IConfigBean getComponentConfigBean(String componentId) {
        return componentId == null ? null : mComponentConfig.get(componentId);
    }

    @Override
    public IConfigBean getPageConfigBean(String pageId) {
        // A page id with no entry, or whose entry is not a JSON object, yields null.
        Object page = pageId == null ? null : mPagesMap.get(pageId);
        if (!(page instanceof Map)) {
            return null;
        }
        Object properties = ((Map) page).get("properties");
        // A page without a properties object still yields an empty bean, so callers get their
        // defaults instead of null.
        return new ConfigBean(properties instanceof Map ? (Map<String, ?>) properties : null);
    }

    @Override
    public String getEnvironment(String key) {
        // Delegates to the AppFactory singleton, because this manager stores no environment
        // values.
        return AppFactory.instance().getEnvironment(key);
    }

    /**
     * Keeps the context and page path, so the init methods can refill the tables.
     */
    public void onDestory() {
        mComponentEntryMap.clear();
        mComponentConfig.clear();
        mServiceConfig.clear();
        mPagesMap.clear();
        mWidgetMap.clear();
    }
}
