/*
 * Opens the system dialer with the number from the mobile parameter, and does nothing when that
 * number is empty.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * ERP 答来单聊对方的电话号码(聊天中的快捷电话): 打开拨号
 * EventName: event_receive_erp_mobile_number
 * Param: workId 对方 uid, mobile 号码
 */
public class ReceiveEvent_ErpMobilePhone extends ReceiveEvent_Base {

    public ReceiveEvent_ErpMobilePhone() {
        super("event_receive_erp_mobile_number", "receiveErpMobilePhone", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable par) {
        String mobile = getString(par, "mobile");
        if (!TextUtils.isEmpty(mobile)) {
            // ACTION_DIAL only fills in the number, and the user still places the call. NEW_TASK
            // is added because the context passed in need not be an Activity.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return null;
    }
}
