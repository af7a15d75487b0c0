package com.nd.android.common.update.interfaces;

/**
 * 版本信息解析器: 检查更新的地址和返回 JSON 的解析
 */
public interface IParseVersionInfo {

    IVersionEntity json2pojo(String json) throws Exception;

    String getUrl();
}
