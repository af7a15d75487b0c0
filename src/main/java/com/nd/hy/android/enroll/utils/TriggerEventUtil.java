/*
 * Fires component events through AppFactory. The two named triggers send the requesting and state
 * change events with an empty MapScriptable payload.
 */
package com.nd.hy.android.enroll.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Function: 触发事件
 */
public class TriggerEventUtil {
    public static void  triggerEnrollRequesting(Context context){

        triggerEmptyEvent(context, EnrollLaunchUtil.ELENROLL_REQUESTING);
    }

    public static void  triggerEnrollStateChange(Context context){
        triggerEmptyEvent(context, EnrollLaunchUtil.ELENROLL_STATE_CHANGE);
    }

    public static void triggerEmptyEvent(Context context, String event) {
        MapScriptable sc = new MapScriptable<>();
        triggerEvent(context, event, sc);
    }

    /**
     * Every trigger funnels through this call, so a caller with data builds its own MapScriptable
     * and calls it directly.
     */
    public static void triggerEvent(Context context, String event, MapScriptable sc) {
        AppFactory.instance().triggerEvent(context, event, sc);
    }
}
