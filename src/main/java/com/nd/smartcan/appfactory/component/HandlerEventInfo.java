/*
 * Pairs an event name from component configuration with the page url to open when that event
 * fires; both values are set once in the constructor, kept exactly as given (null included) and
 * never changed afterwards.
 */
package com.nd.smartcan.appfactory.component;

/**
 * 组件配置中声明的事件处理: 事件发生时打开 mHandlerUrl 页面。
 * url 中的 ${key} 由事件参数中 key 的值替换, 如 cmp://com.nd.demo/detail?id=${id}
 */
public class HandlerEventInfo {

    private String mWantReristerEventName;
    private String mHandlerUrl;

    public HandlerEventInfo(String eventName, String handlerUrl) {
        mWantReristerEventName = eventName;
        mHandlerUrl = handlerUrl;
    }

    public String getmWantReristerEventName() {
        return mWantReristerEventName;
    }

    public String getmHandlerUrl() {
        return mHandlerUrl;
    }

    @Override
    public String toString() {
        return "HandlerEventInfo{event=" + mWantReristerEventName + ", handler=" + mHandlerUrl + "}";
    }
}
