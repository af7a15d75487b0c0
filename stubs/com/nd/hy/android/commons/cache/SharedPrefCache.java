// Stand-in for the ND library com.nd.hy.android.commons: a typed cache in a named SharedPreferences file.
package com.nd.hy.android.commons.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefCache<K, V> {

    private final SharedPreferences mPreferences;

    public SharedPrefCache(Context context, String name, Class<V> type) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public V get(K key, V defaultValue) {
        Object value = mPreferences.getAll().get(String.valueOf(key));
        return value == null ? defaultValue : (V) value;
    }

    public void put(K key, V value) {
        mPreferences.edit().putString(String.valueOf(key), String.valueOf(value)).apply();
    }
}
