/*
 * Converts between JSON text and objects with one shared Jackson mapper that skips properties the
 * target class lacks. The three methods differ only in how they report failure.
 */
package com.nd.sdp.appraise.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;

/**
 * JSON 与对象的转换(Jackson)
 */
public final class JsonUtil {
    /**
     * One configured instance is reused for every call. An ObjectMapper may be shared across
     * threads once it is set up, so it must not be reconfigured later.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    /** 空串得到 null */
    public static <T> List<T> convertToList(String json, Class<T> clazz) throws JSONException {
        if (StringUtil.isNullOrEmpty(json)) {
            return null;
        }
        try {
            // An explicit List<clazz> type is needed. Passing List.class alone would give maps
            // instead of clazz objects.
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (IOException e) {
            // Parse failures reach callers as JSONException carrying only the message text. The
            // original cause is not attached.
            throw new JSONException(e.getMessage());
        }
    }

    /** 不能解析时为 null */
    public static <T> T convertToObj(String json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            // A parse failure returns null, the same result as parsing the JSON literal null.
            return null;
        }
    }

    public static String objToString(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (IOException e) {
            // A write failure returns null instead of throwing.
            return null;
        }
    }
}
