package com.nd.smartcan.appfactory.defaultfactorybusiness;

/**
 * 性能数据的保存者, 通过 AppFactory.getPerformSave 取得
 */
public interface IPerformSave {
}
