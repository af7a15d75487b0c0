/*
 * Holds what is needed to launch or embed a page: the Activity class name, the parsed address and
 * a string parameter map. The two-argument constructor seeds the map from the address's query.
 * setParam and setParamMap change the map, and getIntent turns it into extras unless an Intent was
 * set explicitly.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Intent;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getPage 的结果: 页面的 Activity 类名和参数, 供容器(如页签)嵌入或打开
 */
public class PageWrapper {

    private final String mClassName;
    private PageUri mPageUri;
    private Map<String, String> mParam = new LinkedHashMap<String, String>();
    private Intent mIntent;

    public PageWrapper(String className) {
        mClassName = className;
    }

    /**
     * 带上 pageUri 的参数
     */
    public PageWrapper(String className, PageUri pageUri) {
        this(className);
        mPageUri = pageUri;
        if (pageUri != null) {
            // Copies the entries, so later changes to this map do not touch the PageUri's map.
            mParam.putAll(pageUri.getParam());
        }
    }

    public String getClassName() {
        return mClassName;
    }

    public PageUri getPageUri() {
        return mPageUri;
    }

    public void setParam(String key, String value) {
        mParam.put(key, value);
    }

    public Map<String, String> getParam() {
        return mParam;
    }

    public void setParamMap(Map<String, String> param) {
        // Copies the given map, so later setParam calls leave the caller's map unchanged. Null
        // resets to an empty map.
        mParam = param == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(param);
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * 设置过的 Intent; 没有设置时按类名新建, 参数作为 String extra
     */
    public Intent getIntent() {
        // An Intent set through setIntent wins, and the parameter map is not applied to it.
        if (mIntent != null) {
            return mIntent;
        }
        Intent intent = new Intent();
        // The class is resolved in the application's package via the application context.
        intent.setClassName(AppFactory.instance().getApplicationContext(), mClassName);
        for (Map.Entry<String, String> entry : mParam.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }
}
