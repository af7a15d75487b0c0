/*
 * Builds one tab per page entry in the page configuration and resolves each entry's url to an
 * Intent through AppFactory. Entries that are not maps, lack a url or resolve to no Intent are
 * skipped. The urls of added tabs are kept in tab order, so other code can ask whether a url is a
 * tab and switch to it. Once the tabs exist, it triggers an event telling components the tab page
 * is open.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.TabActivity;
import android.os.Bundle;
import android.widget.TabHost;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面: 每个页签是 pages/pages.json 中配置的一个页面({"页面id": {"title": "...", "url": "..."}}),
 * 页签页面是本容器中的子 Activity
 */
public class MainContainerActivity extends TabActivity implements IContainInterface {

    private static final String TAG = "MainContainerActivity";

    /**
     * Index i holds the url of tab i, because a url is added only right after its tab.
     */
    private final List<String> mTabUrls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        for (Map.Entry<String, Object> page : getPages().entrySet()) {
            if (!(page.getValue() instanceof Map)) {
                continue;
            }
            Map<?, ?> config = (Map<?, ?>) page.getValue();
            Object url = config.get("url");
            PageWrapper pageWrapper = url == null ? null : AppFactory.instance().getPage(this, new PageUri(url.toString()));
            if (pageWrapper == null || pageWrapper.getIntent() == null) {
                Logger.w(TAG, "page " + page.getKey() + " cannot be opened: " + url);
                continue;
            }
            Object title = config.get("title");
            // The tab tag is the page id; the indicator falls back to the id when no title is set.
            tabHost.addTab(tabHost.newTabSpec(page.getKey())
                    .setIndicator(title == null ? page.getKey() : title.toString())
                    .setContent(pageWrapper.getIntent()));
            mTabUrls.add(url.toString());
        }
        // 页签页已打开: 组件据此载入当前用户的菜单等
        AppFactory.instance().triggerEvent(this, "event_send_open_tab_activity", new MapScriptable());
    }

    /**
     * Copies the configured pages under the map's own lock so the loop in onCreate works on a
     * snapshot; if the map is still empty after initPageConfig, no tabs are added.
     */
    private static Map<String, Object> getPages() {
        ConfigManager configManager = (ConfigManager) AppFactory.instance().getConfigManager();
        Map<String, Object> pages = configManager.getPagesMap();
        if (pages.isEmpty()) {
            // 页面配置在初始化时由子线程读取, 尚未读完时在这里读取
            configManager.initPageConfig();
        }
        synchronized (pages) {
            return new LinkedHashMap<String, Object>(pages);
        }
    }

    @Override
    public boolean hasTabPage(String url) {
        return mTabUrls.contains(url);
    }

    @Override
    public void goTabPage(String url) {
        // Urls that are not tabs are ignored; matching is by exact string comparison.
        int index = mTabUrls.indexOf(url);
        if (index >= 0) {
            getTabHost().setCurrentTab(index);
        }
    }
}
