package com.nd.android.sdp.netdisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.netdisk.sdk.EnvConfig;
import com.nd.android.sdp.netdisk.sdk.NetDiskManager;
import com.nd.android.sdp.netdisk.sdk.SdkContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 网盘组件 com.nd.social.netdisk：按环境和组件配置(NETDISK_ENVKEY)选择服务地址，为登录用户启动网盘SDK
 */
public class NetDiskComponent extends ComponentBase {

    private static final Map<String, Class<?>> PAGES = new HashMap<>();

    @Override
    public void onInit() {
        EnvConfig.INSTANCE.setEnv(getEnvironment());
        if (getComponentConfigBean() != null) {
            EnvConfig.INSTANCE.loadConfig(getComponentConfigBean());
        }
        startSdk();
    }

    private void startSdk() {
        String userId = SdkContext.getUserId();
        if (!userId.isEmpty()) {
            NetDiskManager.instance.init(userId, getContext());
        }
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        SdkContext.setUserId(null);
        startSdk();
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        NetDiskManager.instance.destroy();
        SdkContext.setUserId(null);
    }

    @Override
    public void onDestroy() {
        NetDiskManager.instance.destroy();
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        if (page != null) {
            Intent intent = page.getIntent();
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        Class<?> page = PAGES.get(pageUri.getPageName());
        if (page == null) {
            return null;
        }
        Intent intent = new Intent(context, page);
        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        PageWrapper wrapper = new PageWrapper(page.getName());
        wrapper.setIntent(intent);
        wrapper.setParamMap(params);
        return wrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        Activity activity = callBackListener.getActivityContext();
        PageWrapper page = getPage(activity, pageUri);
        if (page != null) {
            activity.startActivityForResult(page.getIntent(), callBackListener.getRequestCode());
        }
    }
}
