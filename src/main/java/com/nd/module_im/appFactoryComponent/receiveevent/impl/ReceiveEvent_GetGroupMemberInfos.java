/*
 * Returns the members of one group as a JSON string of uri and grade pairs. The static members
 * helper first asks the group list to refresh that group's members, then reads them from the
 * database, and the member-count handler shares the same helper.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * 群的成员(从群服务更新)
 * EventName: im_event_get_group_member_infos(同步)
 * Param: gid
 * Result: members JSON 数组 [{uri, grade}]; 取不到时为空
 */
public class ReceiveEvent_GetGroupMemberInfos extends ReceiveEvent_Base {

    public ReceiveEvent_GetGroupMemberInfos() {
        super("im_event_get_group_member_infos", "getGroupMemberInfos", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        List<GroupMember> members = members(getString(par, "gid"));
        if (members != null) {
            JSONArray array = new JSONArray();
            // The try wraps the whole loop, so a JSONException stops adding members but the
            // partial array is still returned.
            try {
                for (GroupMember member : members) {
                    array.put(new JSONObject().put("uri", member.getUri()).put("grade", member.getGrade()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.put("members", array.toString());
        }
        return result;
    }

    /**
     * 群的成员, 先从群服务更新 (更新失败时用本地已有的); 群不在或取不到时为 null
     */
    static List<GroupMember> members(String gid) {
        try {
            // Long.parseLong throws on a null or non-numeric gid, and the outer catch turns that
            // into null.
            Group group = _IMManager.instance.getMyGroups().getGroup(Long.parseLong(gid));
            if (group == null) {
                return null;
            }
            try {
                // A failed refresh is logged and not rethrown, so the members already in the
                // database are still read below.
                _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
            } catch (Exception e) {
                Logger.w("ReceiveEvent_GetGroupMembers", "update members of " + gid + " " + e);
            }
            return group.getMembersAllFromDb();
        } catch (Exception e) {
            Logger.w("ReceiveEvent_GetGroupMembers", "members of " + gid + " " + e);
            return null;
        }
    }
}
