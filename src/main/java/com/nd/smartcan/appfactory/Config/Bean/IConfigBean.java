package com.nd.smartcan.appfactory.Config.Bean;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 一组配置属性(组件属性、组件服务地址或页面属性)
 */
public interface IConfigBean {

    /**
     * @return 属性值, 没有该属性时为 defaultValue
     */
    String getProperty(String key, String defaultValue);

    /**
     * 没有该属性或不是整数时为 defaultValue
     */
    int getPropertyInt(String key, int defaultValue);

    /**
     * 没有该属性时为 defaultValue, 否则 "true"(不分大小写)为 true
     */
    boolean getPropertyBool(String key, boolean defaultValue);

    /**
     * 值为页面地址的属性, 没有该属性时为 defaultValue
     */
    PageUri getPropertyPageUri(String key, PageUri defaultValue);
}
