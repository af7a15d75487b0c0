package com.nd.smartcan.appfactory.dataProvider.outInterface;

/**
 * 应用的数据中心, 通过 AppFactory.getDataCenter 取得
 */
public interface IDataCenter {
}
