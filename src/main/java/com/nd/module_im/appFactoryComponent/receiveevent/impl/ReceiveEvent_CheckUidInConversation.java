/*
 * Answers whether a uid belongs to a conversation by raising
 * im_event_check_conversation_member_result. The event echoes conversationId and uid and adds a
 * boolean check. isMember handles group conversations by refreshing and then reading the group's
 * member list. It handles other conversations by comparing the uid with the chat partner and the
 * current user.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 用户是否在会话中: 群会话查群成员, 单聊为当前用户或对方; 结果以事件 im_event_check_conversation_member_result 回答
 * EventName: im_event_check_conversation_member_request
 * Param: conversationId, uid
 * Result event: conversationId, uid, check(Boolean)
 */
public class ReceiveEvent_CheckUidInConversation extends ReceiveEvent_Base {

    public ReceiveEvent_CheckUidInConversation() {
        super("im_event_check_conversation_member_request", "checkUidInConversation", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String conversationId = getString(par, "conversationId");
        String uid = getString(par, "uid");
        MapScriptable<String, Object> result = new MapScriptable<String, Object>();
        result.put("conversationId", conversationId);
        result.put("uid", uid);
        // Exceptions from the member refresh and the member read are caught inside isMember, so
        // the result event is still raised, with check false when the read fails.
        result.put("check", isMember(conversationId, uid));
        AppFactory.instance().triggerEvent(context, "im_event_check_conversation_member_result", result);
        return null;
    }

    private static boolean isMember(String conversationId, String uid) {
        // A missing uid can never match, so check is false.
        if (uid == null) {
            return false;
        }
        Group group = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
        if (group != null) {
            try {
                // Members are refreshed before they are read from the database; if the refresh
                // throws, the stored list is still checked.
                _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                for (GroupMember member : group.getMembersAllFromDb()) {
                    // Membership matches on member.getUri(), compared as a string with the uid.
                    if (uid.equals(member.getUri())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        // For a non-group conversation, the uid matches either the chat partner or the logged-in
        // user; an unknown conversation gives false.
        return conversation != null && (uid.equals(conversation.getChatterURI()) || uid.equals(IMSDKGlobalVariable.getCurrentUri()));
    }
}
