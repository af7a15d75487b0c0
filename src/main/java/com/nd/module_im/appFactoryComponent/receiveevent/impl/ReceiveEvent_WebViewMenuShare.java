/*
 * Shares the page shown in a web view when its menu's share action fires. It reads the current URL
 * and title. If the URL carries a key_image_url query parameter, it decodes that parameter from
 * Base64 into an image URL and strips it from the shared link. The shared component is used when
 * the configuration allows sharing, and a plain link share otherwise. Always returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ShareComponentUtil;
import com.nd.module_im.common.utils.UrlUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 接收webview menu的事件
 */

public class ReceiveEvent_WebViewMenuShare extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuShare() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_SHARE", "dealWebViewMenuShare", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context sender, MapScriptable params) {
        // Without a sender or parameters nothing is shared.
        if (sender == null || params == null) {
            return null;
        }

        String url = (String) params.get("key_current_url");
        String title = (String) params.get("key_current_title");
        Uri uri = Uri.parse(url);
        String shareImgUrl = uri.getQueryParameter("key_image_url");

        // With no image parameter, shareImgUrl stays null and the URL is shared unchanged.
        if (!TextUtils.isEmpty(shareImgUrl)) {
            // base64解码; the link row's Base64 may hold '+', which the decoded query gives back as ' '
            shareImgUrl = new String(Base64.decode(shareImgUrl.replace(' ', '+'), Base64.DEFAULT));
            // 去除url中的key_image_url串
            url = UrlUtils.removeUrlParam(url, "key_image_url");
        }

        // The share component receives the title, the image URL and the cleaned link, and it needs
        // an activity unwrapped from the context.
        if (IMComConfig.isShareAvailable()) {
            ShareComponentUtil.ShareParamBuilder share = new ShareComponentUtil.ShareParamBuilder(title).appendShareImgUrl(shareImgUrl).appendShareJumpWebUrl(url);
            ShareComponentUtil.openShare(StyleUtils.contextThemeWrapperToActivity(sender), share.build());
        } else {
            // The fallback shares only the link and title; exceptions are printed and the share is
            // dropped.
            try {
                CommonUtils.shareLink(sender, url, title, sender.getString(R.string.im_chat_share));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
