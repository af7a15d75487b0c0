/*
 * Passes a download url from an IM web page to the system with an ACTION_VIEW intent, leaving the
 * download itself to whichever app handles that url.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.module_im.common.utils.WebViewManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * IM 打开的网页中开始下载(_maf_down_start_event_name): 下载地址交给系统(浏览器)去下载
 * EventName: im_web_url_download_event_name
 * Param: url 下载地址
 */
public class ReceiveEvent_WebViewUrlDownload extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewUrlDownload() {
        super(WebViewManager.IM_WEB_URL_DOWNLOAD_EVENT_NAME, "dealWebViewUrlDownload", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String url = getString(par, "url");
        // Unlike the menu handlers, this url is used as is, with no parameter stripped. An empty
        // url or a null context does nothing.
        if (context != null && !TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return null;
    }
}
