/*
 * The single check answers by asking the AppFactory singleton, and the protected constructor
 * allows subclassing only.
 */
package com.nd.module_cloudalbum.sdk.data;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * 与应用里的别的组件打交道的基类: 查询一个组件是否在本应用中.
 */
public class ComponentClientBase {

    protected ComponentClientBase() {
    }

    public static boolean isComponentAvailable(String componentId) {
        return AppFactory.instance().componentExist(componentId);
    }
}
