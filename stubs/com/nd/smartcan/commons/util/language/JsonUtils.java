// Stand-in for the ND platform library com.nd.smartcan.commons: JSON helpers.
package com.nd.smartcan.commons.util.language;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

import java.util.Map;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** Map 转 JSONObject，嵌套的 Map/集合一并转换 */
    public static JSONObject map2jsonObj(Map<String, Object> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    /** JSON 转对象 (Jackson), 忽略对象没有的字段 */
    public static <T> T json2pojo(String json, Class<T> clazz) throws Exception {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(json, clazz);
    }
}
