/*
 * Sends analytics events to AppFactory under the single event name
 * "appfactory_data_analytics_event". Each method fills a MapScriptable with operate_name,
 * operate_param and optional extra keys. Each method logs and returns without sending when the
 * context is null. Any exception from the AppFactory call is caught and logged as a warning, so
 * analytics failures never reach callers. triggerLifeEvent passes a caller-chosen operation name,
 * such as the page lifecycle constants. triggerEvent sends "onEvent", and triggerEventValue sends
 * "onEventValue" with a nested parameter map.
 */
package com.nd.video.triggerevent;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.video.utils.DebugUtils;

import java.util.HashMap;
import java.util.Map;

public class AppFactoryDataAnalysis {
    private static final String TAG = "AppFactoryDataAnalysis";
    public static final String DATA_ANALYSIS_ONPAGESTART = "onpagestart";//页面跳转
    public static final String DATA_ANALYSIS_ONPAGEEND = "onpageend";//页面关闭
    public static final String DATA_ANALYSIS_ONRESUME = "onresume";//页面激活
    public static final String DATA_ANALYSIS_ONPAUSE = "onpause";//页面休眠


    public static void triggerLifeEvent(Context context, String operateName, String operateParam) {
        if (context == null) {
            Logger.w(TAG,"triggerEvent context is null");
            return;
        }
        try {
            MapScriptable<String,String> mapScriptable = new MapScriptable<>();
            mapScriptable.put("operate_name",operateName);
            // Only a null operateParam drops the key; an empty string is still sent.
            if(operateParam != null){
                mapScriptable.put("operate_param",operateParam);
            }
            AppFactory.instance().triggerEvent(context,"appfactory_data_analytics_event",mapScriptable);
        } catch (Exception e) {
            Logger.w(TAG,e.getMessage());
        }
    }

    /**
     * eventId is required. subEventId is optional and is added as operate_param_map_value only
     * when non-empty.
     */
    public static void triggerEvent(Context context, String eventId, String subEventId) {
        if (context == null) {
            Logger.w(TAG,"triggerEvent context is null");
        } else if (StringUtils.isEmpty(eventId)) {
            DebugUtils.loges(TAG,"triggerEvent eventId is null");
        } else {
            try {
                MapScriptable<String,String> mapScriptable = new MapScriptable<>();
                mapScriptable.put("operate_name","onEvent");
                mapScriptable.put("operate_param",eventId);
                if (!TextUtils.isEmpty(subEventId)) {
                    mapScriptable.put("operate_param_map_value",subEventId);
                }
                AppFactory.instance().triggerEvent(context,"appfactory_data_analytics_event",mapScriptable);
            } catch (Exception e) {
                Logger.w(TAG,e.getMessage());
            }
        }
    }

    /**
     * Both eventId and subEventId must be non-empty; otherwise an error is logged and nothing is
     * sent.
     */
    public static void triggerEventValue(Context context, String eventId, String subEventId, String action, int value) {
        if (context == null) {
            Logger.w(TAG,"triggerEvent context is null");
        } else if (StringUtils.isEmpty(eventId)) {
            DebugUtils.loges(TAG,"triggerEventValue eventId is null");
        } else if (StringUtils.isEmpty(subEventId)) {
            DebugUtils.loges(TAG,"triggerEventValue subEventId is null");
        } else {
            // The nested map always holds SubEventId and adds "type" only for a non-empty action.
            Map<String, String> map = new HashMap<>();
            map.put("SubEventId", subEventId);
            if(!StringUtils.isEmpty(action)){
                map.put("type",action);
            }
            try {
                MapScriptable<String,Object> mapScriptable = new MapScriptable<>();
                mapScriptable.put("operate_name","onEventValue");
                mapScriptable.put("operate_param", eventId);
                mapScriptable.put("operate_param_map", map);
                // Only a positive value is attached. Zero or a negative count sends the event
                // without operate_param_value.
                if(value > 0){
                    mapScriptable.put("operate_param_value", value);
                }
                AppFactory.instance().triggerEvent(context,"appfactory_data_analytics_event",mapScriptable);
            } catch (Exception e) {
                Logger.w(TAG,e.getMessage());
            }
        }
    }
}
