// Stand-in for the ND platform library com.nd.smartcan.commons: JSON helpers.
package com.nd.smartcan.commons.util.language;

import org.json.JSONObject;

import java.util.Map;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** Map 转 JSONObject，嵌套的 Map/集合一并转换 */
    public static JSONObject map2jsonObj(Map<String, Object> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
