package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * 应用配置: 组件属性、组件的服务地址、页面属性与 app/config.json 中的环境值
 */
public interface IConfigManager {

    /**
     * 组件 componentId 的服务地址等配置, 未配置时为 null
     */
    IConfigBean getServiceBean(String componentId);

    /**
     * 组件 componentId 的属性, 未配置时为 null
     */
    IConfigBean getComponentConfigBean(String componentId);

    /**
     * 页面 pageId 的属性, 未配置时为 null
     */
    IConfigBean getPageConfigBean(String pageId);

    /**
     * app/config.json 中 key 的值
     */
    String getEnvironment(String key);
}
