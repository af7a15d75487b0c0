/*
 * Holds one component's namespace, name, type list and extra object-valued items as read from
 * component JSON. The fields are final and the getters return the stored references.
 */
package com.nd.smartcan.appfactory.Config.dao;

import java.util.List;
import java.util.Map;

/**
 * components/build.json、announce.json 中一个组件的原始配置
 */
public class ComponentJsonBean {

    private final String mNamespace;
    private final String mName;
    private final List<String> mType;
    /**
     * Raw Map values that are stored without copying, so changes made through getExtendMaps affect
     * this bean.
     */
    private final Map<String, Map> mExtendMaps;

    /**
     * @param type 组件类型, 如 android、online-h5、local-h5、widget、react-android
     * @param extendMaps 组件中其它对象类型的项, 键为项名(如类型名), 值为该对象的内容
     */
    public ComponentJsonBean(String namespace, String name, List<String> type, Map<String, Map> extendMaps) {
        mNamespace = namespace;
        mName = name;
        mType = type;
        mExtendMaps = extendMaps;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public List<String> getType() {
        return mType;
    }

    public Map<String, Map> getExtendMaps() {
        return mExtendMaps;
    }
}
