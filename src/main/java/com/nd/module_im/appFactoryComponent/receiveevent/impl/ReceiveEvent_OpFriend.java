/*
 * Adds a user to or removes them from the blacklist through the current user's friend list, then
 * reports whether that user is now blacklisted.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.MyFriends;

/**
 * 对一个用户的好友操作: 加入或移出黑名单
 * EventName: im_event_op_friend(同步)
 * Param: uid, op add_blacklist | remove_blacklist(其他值只查询)
 * Result: in_blacklist(Boolean)
 */
public class ReceiveEvent_OpFriend extends ReceiveEvent_Base {

    public ReceiveEvent_OpFriend() {
        super("im_event_op_friend", "opFriend", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String uid = getString(par, "uid");
        if (TextUtils.isEmpty(uid)) {
            // Without a uid no result map is returned at all, whereas an unknown op still returns
            // one.
            return null;
        }
        MyFriends friends = _IMManager.instance.getMyFriends();
        String op = getString(par, "op");
        if ("add_blacklist".equals(op)) {
            friends.addToBlacklist(uid);
        } else if ("remove_blacklist".equals(op)) {
            friends.removeFromBlacklist(uid);
        }
        // in_blacklist is read back from MyFriends after any change, not assumed from op.
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        result.put("in_blacklist", friends.isInBlacklist(uid));
        return result;
    }
}
