/*
 * Opens a chat when another component raises im_event_chat_page, always passing a null
 * conversation id to ActivityUtil.goChatActivity.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 打开与一个用户或群的聊天
 * EventName: im_event_chat_page
 * Param: uid 用户 或 gid 群, name 标题(可无)
 */
public class ReceiveEvent_ChatPage extends ReceiveEvent_Base {

    public ReceiveEvent_ChatPage() {
        super("im_event_chat_page", "goChatPage", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String gid = getString(par, "gid");
        String uid = getString(par, "uid");
        String name = getString(par, "name");
        // gid wins over uid: with both set, the group chat opens; with neither set, nothing
        // happens.
        if (!TextUtils.isEmpty(gid)) {
            ActivityUtil.goChatActivity(context, gid, null, name, true);
        } else if (!TextUtils.isEmpty(uid)) {
            ActivityUtil.goChatActivity(context, uid, null, name, false);
        }
        return null;
    }
}
