/*
 * Checks whether a group, looked up by gid through ContactSdkUtil, has the burn message policy.
 */
package com.nd.module_im.group.util;

import com.nd.module_im.common.utils.ContactSdkUtil;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

/**
 * 群的判断
 */
public final class GroupUtil {
    private GroupUtil() {
    }

    /**
     * 阅后即焚群(群消息阅后即焚)
     */
    public static boolean isBurnMsgGroup(long gid) {
        Group group = ContactSdkUtil.getGroupByGid(gid);
        // An unknown gid gives false.
        return group != null && group.getMsgPolicy() == GroupMsgPolicy.Burn.getValue();
    }
}
