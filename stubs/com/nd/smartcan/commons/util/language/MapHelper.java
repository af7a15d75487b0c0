// Stand-in for the ND commons library (com.nd.smartcan.commons, not served): reading typed values out of maps.
package com.nd.smartcan.commons.util.language;

import java.util.Map;

public final class MapHelper {

    private MapHelper() {
    }

    public static String getStringValueByKey(Map<String, Object> map, String key, String defaultValue) {
        Object value = map == null ? null : map.get(key);
        return value == null ? defaultValue : value.toString();
    }
}
