/*
 * Reads the built-in and declared component lists from JSON arrays and turns each object into a
 * ComponentEntry and a matching ComponentJsonBean. init resets the state, then parses the build
 * file and then the announce file, so entries keep file order and then array order. The two lists
 * grow together, so index i refers to the same component in both. A later file does not merge with
 * or replace duplicates.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 &lt;prePath&gt;/components/build.json 与 announce.json。两个文件都是组件数组, 每个组件:
 * <pre>
 * {
 *   "namespace": "com.nd.sdp",                  组件 id = namespace.name
 *   "name": "jssdk",
 *   "type": ["android"],                         类型, 轻应用为 online-h5、local-h5、widget、react-android
 *   "entry": "com.nd...JsSdkComponent",          原生组件的 ComponentBase 子类, 轻应用不写
 *   "properties": {"键": "值"},                  组件属性(getComponentConfigBean)
 *   "event": [{"name": "事件", "handler": "cmp://组件id/页面?id=${id}"}],   事件发生时打开的页面
 *   "online-h5": {"host": "http://...", "build_time": "0"}                  其它对象项按项名保存(ComponentJsonBean.getExtendMaps)
 * }
 * </pre>
 */
public class JsonComponentParserImp implements IComponentParser {

    private static final String TAG = "JsonComponentParserImp";

    private final List<ComponentEntry> mEntries = new ArrayList<ComponentEntry>();
    private final List<ComponentJsonBean> mJsonBeans = new ArrayList<ComponentJsonBean>();

    @Override
    public void init(Context context, String buildPath, String announcePath) {
        // Clearing first lets init be called again without doubling the entries.
        mEntries.clear();
        mJsonBeans.clear();
        parse(context, buildPath);
        parse(context, announcePath);
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return mEntries;
    }

    /**
     * 各组件的原始配置, 与 getComponentEntries 一一对应
     */
    public List<ComponentJsonBean> getComponentJsonBeans() {
        return mJsonBeans;
    }

    private void parse(Context context, String path) {
        String source = JsonFileUtils.getJosnFromFile(context, path);
        // A missing file, such as an absent announce.json, is skipped without a warning.
        if (source == null) {
            return;
        }
        try {
            // The whole array is parsed before the loop, so a malformed file adds nothing. Array
            // elements that are not objects are skipped.
            JSONArray components = new JSONArray(source.trim());
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.optJSONObject(i);
                if (component != null) {
                    add(component);
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, path + " is not a json array: " + e.getMessage());
        }
    }

    private void add(JSONObject component) {
        ComponentEntry entry = new ComponentEntry();
        // A missing namespace or name becomes "", which makes the component id "." followed by the
        // name.
        entry.mNamespace = component.optString("namespace");
        entry.mName = component.optString("name");
        // null, not "", when absent, as for light apps that declare no entry class.
        entry.mEntryClass = component.optString("entry", null);

        Map<String, String> properties = new LinkedHashMap<String, String>();
        JSONObject props = component.optJSONObject("properties");
        if (props != null) {
            Iterator<String> keys = props.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Non-string values are kept in their string form; for example 3 becomes "3".
                properties.put(key, props.optString(key));
            }
        }
        entry.mProperties = properties;

        List<HandlerEventInfo> handlers = new ArrayList<HandlerEventInfo>();
        JSONArray events = component.optJSONArray("event");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            // An event is kept only if it has both a name and a handler.
            if (event != null && event.has("name") && event.has("handler")) {
                handlers.add(new HandlerEventInfo(event.optString("name"), event.optString("handler")));
            }
        }
        entry.mHandlerEventInfo = handlers;

        List<String> types = new ArrayList<String>();
        JSONArray typeArray = component.optJSONArray("type");
        for (int i = 0; typeArray != null && i < typeArray.length(); i++) {
            types.add(typeArray.optString(i));
        }
        Map<String, Map> extendMaps = new LinkedHashMap<String, Map>();
        Iterator<String> keys = component.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = component.optJSONObject(key);
            // Keeps every object-valued key except properties; array values such as type and event
            // are skipped, so only items like "online-h5" become extend maps.
            if (value != null && !"properties".equals(key)) {
                extendMaps.put(key, JsonFileUtils.toMap(value));
            }
        }
        mEntries.add(entry);
        // Only the bean carries the type list; the entry does not get it.
        mJsonBeans.add(new ComponentJsonBean(entry.mNamespace, entry.mName, types, extendMaps));
    }
}
