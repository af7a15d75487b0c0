/*
 * Converts between objects and JSON text with fastjson, logging parse errors instead of throwing
 * them.
 */
package com.nd.module_cloudalbum.sdk.data;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class FastJsonUtils {

    /**
     * Null stays null and a String is returned unchanged rather than quoted; other objects are
     * serialized with null lists written as [] and null strings as "".
     */
    public static String toJsonString(Object data) {
        String jsonStr = null;
        if( data == null ) {
            jsonStr = null;
        } else if( data instanceof String ) {
            jsonStr = data.toString();
        } else {
            jsonStr = JSON.toJSONString(data,
                    SerializerFeature.WriteNullListAsEmpty,
                    SerializerFeature.WriteNullStringAsEmpty
            );
        }
        return jsonStr;
    }

    public static <T> T parseObject(String jsonStr, Class<T> type) {
        T t = null;
        try {
            // Null or empty text gives a new instance from the type's no-argument constructor; any
            // exception from that or from parsing is logged, and null is returned.
            if(TextUtils.isEmpty(jsonStr)) {
                t = type.newInstance();
            } else {
                t = JSON.parseObject(jsonStr, type);
            }
        } catch (Exception e) {
            Log.e("FastJsonUtils", "parseObj error-->", e);
        }
        return t;
    }
}
