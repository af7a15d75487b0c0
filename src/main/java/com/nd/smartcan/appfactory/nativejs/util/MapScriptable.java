/*
 * A HashMap type that carries event parameters between components and JavaScript.
 */
package com.nd.smartcan.appfactory.nativejs.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件事件与 js 之间传递的参数表
 */
public class MapScriptable<K, V> extends HashMap<K, V> {

    public MapScriptable() {
        super();
    }

    public MapScriptable(Map<? extends K, ? extends V> map) {
        // A null source map is swapped for an empty one, because HashMap's copy constructor
        // rejects null.
        super(map == null ? new HashMap<K, V>() : map);
    }
}
