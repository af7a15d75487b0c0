// Stand-in for the ND library com.nd.hy.android.frame: a server host from a component's properties, the
// property named "<channel>/<key>" (such as "eexam/host").
package com.nd.hy.android.frame.utils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

public final class EleConfigPropertyUtils {

    private EleConfigPropertyUtils() {
    }

    /** The host, or null when the component does not set it. */
    public static String getServerHost(String componentId, String channel, String key) {
        IConfigBean bean = AppFactory.instance().getConfigManager() == null ? null
                : AppFactory.instance().getConfigManager().getComponentConfigBean(componentId);
        return bean == null ? null : bean.getProperty(channel + "/" + key, null);
    }

    private static final EleConfigPropertyUtils sInstance = new EleConfigPropertyUtils();

    public static EleConfigPropertyUtils getInstatce() {
        return sInstance;
    }

    /** Whether the app serves several e-learning projects; this app has one (ElearningConfigs' project). */
    public boolean IsMutilProjectMode() {
        return false;
    }
}
