package com.nd.android.mycontact;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * How the organisation tree shows users: the properties of the contacts component
 * {@code com.nd.social.mycontact}.
 */
public final class OrgConfig {

    public static final String COMPONENT_ID = "com.nd.social.mycontact";

    private OrgConfig() {
    }

    /** Users are listed with the code of their organisation. */
    public static boolean isOrgCodeVisible() {
        return property("org_code_visible");
    }

    /** Users of a virtual organisation are listed with the full name of their own organisation. */
    public static boolean isVOrgOrgMergeShow() {
        return property("vorg_org_merge_show");
    }

    private static boolean property(String key) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(COMPONENT_ID);
        return bean != null && bean.getPropertyBool(key, false);
    }
}
