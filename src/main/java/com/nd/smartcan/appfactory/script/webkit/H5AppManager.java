/*
 * Resource protocol for H5 pages. It resolves a PageUri to a WebView URL and wraps it in an Intent
 * for H5ContainActivity. http and https addresses pass through unchanged. local and online
 * addresses look up the registered HTML light app and join its base with the URI's path and query.
 * goPage starts the wrapper built by getPage; the other protocol methods do nothing here.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.net.URI;

import org.json.JSONObject;

/**
 * H5 页面协议: http/https 直接打开; local://组件id/页面 打开数据区中的轻应用文件,
 * online://组件id/页面 打开轻应用的 host 下的页面
 */
public class H5AppManager implements IResourceProtocol {
    private static final String TAG = "H5AppManager";

    public H5AppManager(AppFactoryConfig setConfiguration) {
    }

    @Override
    public void initialize(JSONObject jsonObject) {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = getPage(context, pageUri);
        if (pageWrapper != null) {
            Intent intent = pageWrapper.getIntent();
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null pageUri, an unsupported protocol or an unknown light app all give null; each is
        // logged and null is returned.
        String url = pageUri == null ? null : getLoadUrl(context, pageUri);
        if (url == null) {
            Logger.e(TAG, pageUri + " is invalid");
            return null;
        }
        Intent intent = new Intent(context, H5ContainActivity.class);
        intent.putExtra(WebViewConst.KEY_URL, url);
        PageWrapper pageWrapper = new PageWrapper(H5ContainActivity.class.getName());
        pageWrapper.setIntent(intent);
        // The page URI's parameters travel with the wrapper, separately from the query already in
        // the URL.
        pageWrapper.setParamMap(pageUri.getParam());
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }

    @Override
    public IEventCenterManager getEventCenterManager() {
        return null;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * @return WebView 要加载的地址, 协议不支持或轻应用不存在时为 null
     */
    private String getLoadUrl(Context context, PageUri pageUri) {
        URI uri = pageUri.getURI();
        String protocol = pageUri.getProtocol();
        if ("http".equals(protocol) || "https".equals(protocol)) {
            return uri.toString();
        }
        // Any other scheme, such as cmp, is not handled by this protocol.
        if (!"local".equals(protocol) && !"online".equals(protocol)) {
            return null;
        }
        LightComponent lightComponent = LightAppFactory.getInstance().getLightComponentList()
                .getItem(pageUri.getPlugin(), LightComponent.HTML);
        if (lightComponent == null) {
            return null;
        }
        String page = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        String base = lightComponent.getLocation() == LightComponent.Location.ONLINE
                ? lightComponent.getHost()
                : Path.getLightAppFolder(context, lightComponent.getComponentId(), lightComponent.getType(),
                lightComponent.getLocation(), lightComponent.getCreateTime());
        return base == null ? null : base + page;
    }
}
