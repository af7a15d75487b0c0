/*
 * Handles the event raised when the unread badge on the tab is dragged away: it marks every
 * conversation read through ConversationUtils, ignores the parameters and returns no result.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 页签上的未读数被拖掉: 全部会话设为已读
 * EventName: im_event_drag_tab_count
 */
public class ReceiveEvent_DragTabCount extends ReceiveEvent_Base {

    public ReceiveEvent_DragTabCount() {
        super("im_event_drag_tab_count", "dragTabCount", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        ConversationUtils.setAllConversationRead();
        return null;
    }
}
