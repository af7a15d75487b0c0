package com.nd.smartcan.appfactory.businessInterface;

/**
 * 读取 assets 配置的策略: 配置按语言目录存放
 */
public interface IGetAsertsStrategy {

    /**
     * @return 读取配置用的语言目录, 如 zh-CN
     */
    String getLocalConfig();
}
