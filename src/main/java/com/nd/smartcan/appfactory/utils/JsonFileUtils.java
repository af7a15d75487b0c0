/*
 * Reads text from an asset or a filesystem path as UTF-8 and turns JSON objects into plain Java
 * collections. readFile does the I/O. readJsonMap parses that text as a JSON object and passes it
 * to toMap, which recurses through toValue so nested objects become LinkedHashMaps and arrays
 * become ArrayLists. parseWidget then keeps only the top-level entries whose values are objects. A
 * read or parse failure is logged and returned as null, not thrown, so callers must test for null.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取 assets 或文件中的 json 配置
 */
public final class JsonFileUtils {

    private static final String TAG = "JsonFileUtils";

    private JsonFileUtils() {
    }

    /**
     * 读取 assets 中的文件, 不存在或读取失败时为 null
     */
    public static String getJosnFromFile(Context context, String path) {
        return readFile(context, path, true);
    }

    /**
     * @param isAsset true 为 assets 中的路径, false 为文件系统路径
     * @return 文件内容, 不存在或读取失败时为 null
     */
    public static String readFile(Context context, String path, boolean isAsset) {
        if (context == null || path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = isAsset ? context.getAssets().open(path) : new FileInputStream(new File(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1, holding the whole content in
            // memory. Decoding waits until the end, so a multi-byte UTF-8 character split across
            // two chunks stays intact.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.i(TAG, "cannot read " + path + ": " + e.getMessage());
            return null;
        } finally {
            // Closes the stream on every path. A failure to close is dropped, so it cannot replace
            // the content or null already chosen.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读取 json 对象文件并转成 Map(对象转成 Map, 数组转成 List), 不存在或不是 json 对象时为 null
     */
    public static Map<String, Object> readJsonMap(Context context, String path, boolean isAsset) {
        String source = readFile(context, path, isAsset);
        if (source == null) {
            return null;
        }
        try {
            // trim removes surrounding whitespace such as a trailing newline. Text that is a JSON
            // array or a bare value throws JSONException here and gives null.
            return toMap(new JSONObject(source.trim()));
        } catch (JSONException e) {
            Logger.w(TAG, path + " is not a json object: " + e.getMessage());
            return null;
        }
    }

    /**
     * widgets.json: {"widget id": {...}}, 不是对象的项被跳过
     */
    public static Map<String, Map<String, Object>> parseWidget(Context context, String path, boolean isAsset) {
        Map<String, Object> all = readJsonMap(context, path, isAsset);
        if (all == null) {
            return null;
        }
        Map<String, Map<String, Object>> widgets = new LinkedHashMap<String, Map<String, Object>>();
        for (Map.Entry<String, Object> entry : all.entrySet()) {
            // Entries whose value is a string, number, list or null are dropped. For example,
            // {"a":{...},"b":1} yields only a.
            if (entry.getValue() instanceof Map) {
                widgets.put(entry.getKey(), (Map<String, Object>) entry.getValue());
            }
        }
        return widgets;
    }

    public static Map<String, Object> toMap(JSONObject json) {
        // LinkedHashMap keeps the order in which json.keys() returns the keys.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so callers never see the sentinel. Strings, numbers
        // and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
