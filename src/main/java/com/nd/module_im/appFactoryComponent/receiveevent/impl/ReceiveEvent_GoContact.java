/*
 * Opens IM's contact page through AppFactory.goPage with a fixed component uri. The event's
 * parameters are ignored and no result is returned.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 打开 IM 的联系人页
 * EventName: im_event_go_contact
 */
public class ReceiveEvent_GoContact extends ReceiveEvent_Base {

    public ReceiveEvent_GoContact() {
        super("im_event_go_contact", "goContact", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        AppFactory.instance().goPage(context, "cmp://com.nd.social.im/contact");
        return null;
    }
}
