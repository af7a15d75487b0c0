package com.nd.smartcan.appfactory.component;

/**
 * 注册在某个 url 下的 WebView 观察者, 由 AppFactory.regiesterWebviewObserver 登记到 JsBridgeManager
 */
public interface WebviewObserver {
}
