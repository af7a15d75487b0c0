package com.nd.android.common.update.interfaces;

/**
 * 检查更新的返回: code 为 "0" 时成功, data 为版本信息
 */
public interface IVersionEntity {

    String getCode();

    String getMsg();

    IVersionInfo getData();
}
