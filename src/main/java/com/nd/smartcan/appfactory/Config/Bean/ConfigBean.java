/*
 * Wraps a copy of a key-value map and reads each entry as text, integer, boolean or PageUri. When
 * the key is missing it falls back to the caller's default.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以键值表保存的配置属性
 */
public class ConfigBean implements IConfigBean {

    /**
     * LinkedHashMap keeps the source map's order. The constructor copies the entries, so later
     * changes to the caller's map do not show here.
     */
    private final Map<String, Object> mProperties = new LinkedHashMap<String, Object>();

    public ConfigBean(Map<String, ?> properties) {
        if (properties != null) {
            mProperties.putAll(properties);
        }
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        Object value = mProperties.get(key);
        // Non-string values become text through String.valueOf, so a JSON number 5 reads as "5".
        return value == null ? defaultValue : String.valueOf(value);
    }

    @Override
    public int getPropertyInt(String key, int defaultValue) {
        String value = getProperty(key, null);
        try {
            // Whitespace is trimmed first, so " 42 " gives 42. Values such as "4.2" or "abc" fall
            // back to the default.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean getPropertyBool(String key, boolean defaultValue) {
        String value = getProperty(key, null);
        // Any value other than a case-insensitive "true", such as "yes" or "1", yields false
        // rather than the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    @Override
    public PageUri getPropertyPageUri(String key, PageUri defaultValue) {
        String value = getProperty(key, null);
        // Any present value becomes a PageUri without further checks.
        return value == null ? defaultValue : new PageUri(value);
    }
}
