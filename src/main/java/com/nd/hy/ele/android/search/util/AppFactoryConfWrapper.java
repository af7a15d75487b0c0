/*
 * Holds the component id in a static field shared by all callers. getHostByEframe returns null
 * until setComponentId has been called, and afterwards looks up the erecommend host configured for
 * that component.
 */
package com.nd.hy.ele.android.search.util;

import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;

/**
 * 搜索组件的配置：服务地址取组件的 erecommend/host
 */
public class AppFactoryConfWrapper {

    private static final AppFactoryConfWrapper sInstance = new AppFactoryConfWrapper();
    private static String sComponentId;

    public static void setComponentId(String componentId) {
        sComponentId = componentId;
    }

    public static AppFactoryConfWrapper get() {
        return sInstance;
    }

    public String getHostByEframe() {
        return sComponentId == null ? null : EleConfigPropertyUtils.getServerHost(sComponentId, "erecommend", "host");
    }
}
