/*
 * Handles the web page menu's copy-link action. The current page url, stripped of the image
 * parameter, goes to the clipboard as plain text, and a toast confirms the copy.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 网页菜单"复制链接": 当前网页地址(去掉缩略图参数)复制到剪贴板
 * EventName: IM_WEB_VIEW_MENU_EVENT_NAME_COPY
 * Param: key_current_url
 */
public class ReceiveEvent_WebViewMenuCopy extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuCopy() {
        super(WebViewManager.EVENT_NAME_COPY, "dealWebViewMenuCopy", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String url = getString(par, WebViewManager.KEY_CURRENT_URL);
        // A null context or an empty url returns before the clipboard service is touched.
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        // UrlUtils.removeUrlParam drops the WebViewManager.KEY_IMG_URL parameter, so it is not
        // part of the copied link.
        url = UrlUtils.removeUrlParam(url, WebViewManager.KEY_IMG_URL);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
        ToastUtils.display(context, R.string.im_chat_copy_url_success);
        return null;
    }
}
