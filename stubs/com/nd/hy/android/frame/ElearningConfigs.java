// Stand-in for the ND library com.nd.hy.android.frame: the e-learning settings shared by the components:
// the environment and the e-learning project, whose id a component gives as its "project_id" property.
package com.nd.hy.android.frame;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public final class ElearningConfigs {

    private static ProtocolConstant.ENV_TYPE sEnvironment;
    private static String sProjectId = "0";

    private ElearningConfigs() {
    }

    public static void init(ComponentBase component) {
        init(component.getEnvironment());
        if (component.getComponentConfigBean() != null) {
            sProjectId = component.getComponentConfigBean().getProperty("project_id", sProjectId);
            sClientId = component.getComponentConfigBean().getProperty("client_id", sClientId);
            sAppKey = component.getComponentConfigBean().getProperty("app_key", sAppKey);
        }
    }

    public static void init(ProtocolConstant.ENV_TYPE environment) {
        sEnvironment = environment;
    }

    public static String getProjectId() {
        return sProjectId;
    }

    private static String sClientId = "0";
    private static String sAppKey = "";

    /** The app key the e-learning services know this app by (the Gaea header). */
    public static String getSyncAppKey() {
        return sAppKey;
    }

    /** "projectId:clientId:appKey". */
    public static String getSyncSrcKey() {
        return sProjectId + ":" + sClientId + ":" + sAppKey;
    }
}
