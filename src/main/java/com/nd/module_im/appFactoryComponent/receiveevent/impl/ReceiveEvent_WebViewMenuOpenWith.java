/*
 * Handles the web page menu's open-with action by sending the current page url, minus the image
 * parameter, to an external viewer through ACTION_VIEW.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.common.utils.UrlUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 网页菜单"用浏览器打开": 当前网页地址(去掉缩略图参数)交给系统浏览器
 * EventName: IM_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH
 * Param: key_current_url
 */
public class ReceiveEvent_WebViewMenuOpenWith extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuOpenWith() {
        super(WebViewManager.EVENT_NAME_OPEN_WITH, "dealWebViewMenuOpenWith", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String url = getString(par, WebViewManager.KEY_CURRENT_URL);
        if (context != null && !TextUtils.isEmpty(url)) {
            url = UrlUtils.removeUrlParam(url, WebViewManager.KEY_IMG_URL);
            // NEW_TASK is needed because the context need not be an Activity. A null context or an
            // empty url does nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return null;
    }
}
