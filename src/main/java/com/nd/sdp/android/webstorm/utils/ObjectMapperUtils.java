/*
 * Wraps one Jackson ObjectMapper per instance that ignores unknown JSON properties, so extra
 * fields from a server don't fail parsing. Both conversions log a warning and return null on
 * IOException, so callers must check for null. readValue also returns null for null input without
 * calling Jackson.
 */
package com.nd.sdp.android.webstorm.utils;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON 与对象的转换(Jackson); 转换不了时记下日志, 返回 null
 */
public class ObjectMapperUtils {
    private static final String TAG = "ObjectMapperUtils";

    private final ObjectMapper mObjectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public <T> T readValue(String json, Class<T> clazz) {
        try {
            return json == null ? null : mObjectMapper.readValue(json, clazz);
        } catch (IOException e) {
            Log.w(TAG, "readValue: " + e);
            return null;
        }
    }

    public String writeValueAsString(Object value) {
        try {
            return mObjectMapper.writeValueAsString(value);
        } catch (IOException e) {
            Log.w(TAG, "writeValueAsString: " + e);
            return null;
        }
    }
}
