/*
 * Answers what the current user may do in IM, currently only whether colleague phone numbers are
 * available.
 */
package com.nd.module_im.im.util;

import com.nd.module_im.appFactoryComponent.IMComConfig;

/**
 * 当前用户在 IM 中的权限
 */
public final class PrivilegeManager {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final PrivilegeManager INSTANCE = new PrivilegeManager();

    private PrivilegeManager() {
    }

    public static PrivilegeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 能否取同事电话: 有 ERP 组件时
     */
    public boolean hasPhonePrivilege() {
        // Follows whether the ERP component is available.
        return IMComConfig.isERPAvaiable();
    }
}
