/*
 * Opens IM's recent-conversation list page through AppFactory.goPage with a fixed component uri.
 * Parameters are ignored and no result is returned.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 打开 IM 的页签页(最近会话)
 * EventName: im_event_open_tab_activity
 */
public class ReceiveEvent_OpenTabActivity extends ReceiveEvent_Base {

    public ReceiveEvent_OpenTabActivity() {
        super("im_event_open_tab_activity", "openTabActivity", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        AppFactory.instance().goPage(context, "cmp://com.nd.social.im/chat_list");
        return null;
    }
}
