/*
 * A static concurrent map from group id string to GroupBaseInfo, read by getGroupInfo.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.group.GroupBaseInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本机缓存的群信息; 没有缓存的群由服务端读取.
 */
public final class GroupMemberDao {

    private static final Map<String, GroupBaseInfo> GROUPS = new ConcurrentHashMap<>();

    private GroupMemberDao() {
    }

    public static GroupBaseInfo getGroupInfo(Context context, String groupId) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key; an unknown
        // id also gives null.
        return groupId == null ? null : GROUPS.get(groupId);
    }
}
