/*
 * Resolves a comma-separated list of group ids to group name and conversation id through the
 * current user's group list, and returns the matches as a JSON string under groups.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 群的信息(本地没有时从群服务取)
 * EventName: im_event_get_group_infos(同步)
 * Param: gids 以逗号分隔的群 id
 * Result: groups JSON 数组 [{gid, group_name, convid}], 取不到的群不在其中
 */
public class ReceiveEvent_GetGroupInfos extends ReceiveEvent_Base {

    public ReceiveEvent_GetGroupInfos() {
        super("im_event_get_group_infos", "getGroupInfos", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        String gids = getString(par, "gids");
        JSONArray groups = new JSONArray();
        // Empty gids gives an empty array, serialized as "[]". Each id is trimmed, so "12, 34"
        // looks up 12 and 34.
        for (String gid : TextUtils.isEmpty(gids) ? new String[0] : gids.split(",")) {
            try {
                Group group = _IMManager.instance.getMyGroups().getGroup(Long.parseLong(gid.trim()));
                if (group != null) {
                    groups.put(new JSONObject().put("gid", group.getGid()).put("group_name", group.getGroupName())
                            .put("convid", group.getConvid()));
                }
            } catch (Exception e) {
                Logger.w("ReceiveEvent_GetGroupInfos", "group " + gid + " " + e);
            }
        }
        // The array is stored as a string, not a JSONArray, so the caller must parse it.
        result.put("groups", groups.toString());
        return result;
    }
}
