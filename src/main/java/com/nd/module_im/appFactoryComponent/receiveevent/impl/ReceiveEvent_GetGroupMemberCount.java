/*
 * Returns the member count of one group by reusing ReceiveEvent_GetGroupMemberInfos.members, which
 * refreshes the members from the group service before reading the local database.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群的成员数(从群服务更新)
 * EventName: im_event_get_group_member_count(同步)
 * Param: gid
 * Result: count; 取不到时为空
 */
public class ReceiveEvent_GetGroupMemberCount extends ReceiveEvent_Base {

    public ReceiveEvent_GetGroupMemberCount() {
        super("im_event_get_group_member_count", "getGroupMemberCount", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        List<GroupMember> members = ReceiveEvent_GetGroupMemberInfos.members(getString(par, "gid"));
        // When the group is unknown or the id fails to parse, members is null and the map comes
        // back without count.
        if (members != null) {
            result.put("count", members.size());
        }
        return result;
    }
}
