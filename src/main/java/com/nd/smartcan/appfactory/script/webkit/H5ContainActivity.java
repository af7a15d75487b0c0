/*
 * Activity that shows a full-screen WebView with JavaScript enabled and loads the URL from the
 * intent's KEY_URL extra.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * H5 页面容器: 用 WebView 打开 H5AppManager 给出的地址
 */
public class H5ContainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(WebViewConst.KEY_URL));
    }
}
