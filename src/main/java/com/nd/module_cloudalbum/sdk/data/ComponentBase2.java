package com.nd.module_cloudalbum.sdk.data;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * 云相册组件的基类: 查询别的组件是否在本应用中.
 */
public abstract class ComponentBase2 extends ComponentBase {

    public static boolean isComponentAvailable(String componentId) {
        return AppFactory.instance().componentExist(componentId);
    }
}
