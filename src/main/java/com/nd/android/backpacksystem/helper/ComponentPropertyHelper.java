package com.nd.android.backpacksystem.helper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The backpack component's properties, read through the id it registered under.
 */
public final class ComponentPropertyHelper {

    private static String sComponentId;

    private ComponentPropertyHelper() {
    }

    public static void init(String componentId) {
        sComponentId = componentId;
    }

    public static boolean getPropertyBool(String key, boolean defaultValue) {
        ComponentBase component = sComponentId == null ? null : AppFactory.instance().getComponent(sComponentId);
        return component == null ? defaultValue : component.getPropertyBool(key, defaultValue);
    }
}
