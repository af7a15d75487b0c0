package com.nd.android.backpacksystem.helper;

/**
 * The backpack component's id, as it registered.
 */
public final class ComponentPropertyHelper {

    private static String sComponentId;

    private ComponentPropertyHelper() {
    }

    public static void init(String componentId) {
        sComponentId = componentId;
    }

}
