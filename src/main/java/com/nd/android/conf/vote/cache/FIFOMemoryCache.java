/*
 * Keeps at most maxSize entries in insertion order and drops the oldest one once a put takes the
 * size past that limit; get and put share one lock.
 */
package com.nd.android.conf.vote.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最多保存maxSize项，满了先丢最早放入的
 */
public class FIFOMemoryCache<K, V> {

    private final Map<K, V> map;

    public FIFOMemoryCache(final int maxSize) {
        map = new LinkedHashMap<K, V>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each put: with maxSize 2, putting a third new key evicts the
                // first, while overwriting a key keeps its old position.
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }
}
