/*
 * Marked deprecated; it turns a forward event's parameter map into an SDP message through
 * ChatForwardMessageManager. It then opens contact selection so the user can pick where to send
 * the message.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.forward.ChatForwardMessageManager;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 转发
 */
@Deprecated
public class ReceiveEvent_ForwardFromOtherModule extends ReceiveEvent_Base {
    // forward_from_other_module
    private static final String EVENT_FORWARD_FROM_OTHER_MODULE = "forward_from_other_module";
    // forwardMessageFromOtherModule
    private static final String DISPOSE_FORWARD_FROM_OTHER_MODULE = "forwardMessageFromOtherModule";

    public ReceiveEvent_ForwardFromOtherModule() {
        super(EVENT_FORWARD_FROM_OTHER_MODULE, DISPOSE_FORWARD_FROM_OTHER_MODULE, false);
    }

    /**
     * 转发门面接口
     *
     * @param context
     * @param par
     */
    private MapScriptable forwardMessageFromOtherModule(Context context, MapScriptable par) {

        if (par == null || par.isEmpty()) {
            return null;
        }

        // Any exception while building the message or starting the picker is printed and
        // swallowed, and the caller still gets null.
        try {
            ISDPMessage message = ChatForwardMessageManager.INSTANCE.createMessageByForward(par);
            // A null message means nothing could be built from the map, so no screen opens.
            if (message != null) {
                SelectContactManager.startSelectContactActivityByForward(context, message, ChatFragment.REPOST_TYPE_SEND_OBJECT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        return forwardMessageFromOtherModule(context, par);
    }
}
