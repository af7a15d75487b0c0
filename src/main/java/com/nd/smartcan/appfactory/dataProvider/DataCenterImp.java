/*
 * Empty IDataCenter implementation whose onDestroy releases nothing.
 */
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;

/**
 * 数据中心
 */
public class DataCenterImp implements IDataCenter {

    public void onDestroy() {
    }
}
