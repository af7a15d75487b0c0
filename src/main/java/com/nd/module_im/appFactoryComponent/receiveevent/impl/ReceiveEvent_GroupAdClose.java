/*
 * Records that the ad banner was closed for one group by storing true under a per-group key in
 * Remember preferences.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.tumblr.remember.Remember;

/**
 * 群聊中的广告条被关掉: 记下该群不再显示
 * EventName: im_event_group_ad_close
 * Param: gid
 */
public class ReceiveEvent_GroupAdClose extends ReceiveEvent_Base {

    public ReceiveEvent_GroupAdClose() {
        super("im_event_group_ad_close", "closeGroupAd", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String gid = getString(par, "gid");
        if (!TextUtils.isEmpty(gid)) {
            // init runs on every call, so the write works even if nothing else has set up Remember
            // yet. For example, gid 42 writes im_group_ad_closed_42.
            Remember.init(context, context.getPackageName());
            Remember.putBoolean("im_group_ad_closed_" + gid, true);
        }
        return null;
    }
}
