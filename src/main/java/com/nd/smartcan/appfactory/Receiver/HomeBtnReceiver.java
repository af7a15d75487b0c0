/*
 * Turns the system close-dialogs broadcast into an app event when its reason is one of three
 * listed values, and passes that reason along as the event parameter.
 */
package com.nd.smartcan.appfactory.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 系统对话框关闭广播(CLOSE_SYSTEM_DIALOGS): 按下 home、最近任务键或锁屏时,
 * 触发事件 event_system_home_on_click, 参数 reason 为 homekey、recentapps 或 lock
 */
public class HomeBtnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(ProtocolConstant.SYSTEM_REASON);
        // Calling equals on the constant avoids a null check. A broadcast without the reason extra
        // is ignored, as are other reasons.
        if (ProtocolConstant.SYSTEM_HOME_KEY.equals(reason) || ProtocolConstant.SYSTEM_RECENT_APPS.equals(reason)
                || ProtocolConstant.SYSTEM_LOCK_APPS.equals(reason)) {
            // The event parameter is keyed with the same name as the broadcast extra.
            MapScriptable<String, Object> param = new MapScriptable<String, Object>();
            param.put(ProtocolConstant.SYSTEM_REASON, reason);
            AppFactory.instance().triggerEvent(context, ProtocolConstant.EVENT_SYSTEM_HOME, param);
        }
    }
}
