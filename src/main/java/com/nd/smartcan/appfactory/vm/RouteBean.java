package com.nd.smartcan.appfactory.vm;

/**
 * 路由: 页面地址 mFrom 实际打开 mTo (app_factory/app/routes.json 中的一项, 或没有别名时的原地址)
 */
public class RouteBean {

    private final String mFrom;
    private final String mTo;

    public RouteBean(String from, String to) {
        mFrom = from;
        mTo = to;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }
}
