/*
 * Reads the current user's groups from the IM SDK.
 */
package com.nd.module_im.common.utils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 从 IM SDK 取联系人
 */
public final class ContactSdkUtil {
    private ContactSdkUtil() {
    }

    /**
     * 当前用户所在的(本地的)群, 不在时为 null
     */
    public static Group getGroupByGid(long gid) {
        // Callers must handle null, as GroupDetailActivity does by showing the gid.
        return _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
    }
}
