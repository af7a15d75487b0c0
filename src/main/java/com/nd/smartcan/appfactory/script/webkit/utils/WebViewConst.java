package com.nd.smartcan.appfactory.script.webkit.utils;

/**
 * H5 页面相关常量
 */
public final class WebViewConst {
    /**
     * H5ContainActivity 要打开的地址
     */
    public static final String KEY_URL = "url";

    /**
     * webview 菜单类型
     */
    public enum MenuType {
    }

    private WebViewConst() {
    }
}
