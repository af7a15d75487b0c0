package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * WebView 导航栏上的扩展菜单, 通过 AppFactory.registerWebViewMenu 注册
 */
public interface IWebViewMenuItem {

    /**
     * 菜单 id, 不能为空
     */
    String getMenuId();

    /**
     * 菜单名字的资源名
     */
    String getMenuNameResourceId();

    WebViewConst.MenuType getType();

    /**
     * 点击菜单时触发的事件
     */
    String getClickEventName();

    /**
     * 事件处理完后回调 js 的事件
     */
    String getCallbackEventName();

    /**
     * 随事件带出的扩展信息
     */
    String getExtendMsg();
}
