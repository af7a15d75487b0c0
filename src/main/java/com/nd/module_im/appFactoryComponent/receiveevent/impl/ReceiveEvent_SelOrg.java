/*
 * Opens IM's organisation-selection page through AppFactory.goPage with a fixed component uri. No
 * parameters are read and no result is returned.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 打开 IM 的选组织页(sel_org)
 * EventName: im_event_sel_org
 */
public class ReceiveEvent_SelOrg extends ReceiveEvent_Base {

    public ReceiveEvent_SelOrg() {
        super("im_event_sel_org", "selOrg", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        AppFactory.instance().goPage(context, "cmp://com.nd.social.im/sel_org");
        return null;
    }
}
