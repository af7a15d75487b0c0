/*
 * WebView that configures itself in both constructors, so inflated and code-created instances
 * behave the same.
 */
package com.nd.sdp.android.webstorm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 作业网页的 WebView: 打开 JavaScript 和本地存储, 链接在本 WebView 内打开
 */
public class WebStormWebView extends WebView {

    public WebStormWebView(Context context) {
        super(context);
        init();
    }

    public WebStormWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // The SetJavaScriptEnabled lint warning is suppressed on this method only.
        getSettings().setJavaScriptEnabled(true);
        // Enables localStorage and sessionStorage for the loaded pages.
        getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes navigation load inside this view instead of handing links to
        // an external browser.
        setWebViewClient(new WebViewClient());
    }
}
