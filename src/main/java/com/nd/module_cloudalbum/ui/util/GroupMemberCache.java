/*
 * A static concurrent map from group id to member list, read through queryByGroup.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本机的群成员缓存: 群 id 到成员; 没有缓存的群由服务端读取.
 */
public final class GroupMemberCache {

    private static final Map<Long, List<GroupMember>> MEMBERS = new ConcurrentHashMap<>();

    private GroupMemberCache() {
    }

    public static List<GroupMember> queryByGroup(Context context, long groupId) {
        List<GroupMember> members = MEMBERS.get(groupId);
        // Callers always get a new list they may change freely; an unknown group gives an empty
        // list, never null.
        return members == null ? new ArrayList<GroupMember>() : new ArrayList<>(members);
    }
}
