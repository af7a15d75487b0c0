package com.nd.android.u.tast.lottery.util;

/**
 * The lottery component's id, as it registered.
 */
public final class CmpPropHelper {

    private static String sComponentId;

    private CmpPropHelper() {
    }

    public static void init(String componentId) {
        sComponentId = componentId;
    }

}
