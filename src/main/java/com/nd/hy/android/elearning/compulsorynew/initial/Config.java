package com.nd.hy.android.elearning.compulsorynew.initial;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The compulsory study's settings, from the component that loads it: the e-learning project and the
 * service's host (its property "eforcelearn/host").
 */
public class Config {

    private static String sComponentId;

    public static void init(ComponentBase component) {
        sComponentId = component.getId();
        ElearningConfigs.init(component);
    }

    public static String getProjectId() {
        return ElearningConfigs.getProjectId();
    }

    public static String getServerHost() {
        return EleConfigPropertyUtils.getServerHost(sComponentId, "eforcelearn", "host");
    }
}
