package com.nd.hy.android.elearning.compulsorynew.initial;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The compulsory study's settings, from the component that loads it: the e-learning project.
 */
public class Config {

    public static void init(ComponentBase component) {
        ElearningConfigs.init(component);
    }

    public static String getProjectId() {
        return ElearningConfigs.getProjectId();
    }
}
