/*
 * Declares the five JS cacheDao calls; none returns a value, and the implementations shown answer
 * the caller through the given INativeContext's success or fail.
 */
package com.nd.smartcan.appfactory.dao;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * sdp.cacheDao 的 js 接口, 由 CacheDaoJsHandler 按构造参数中的 mode 选择实现
 */
public interface ICacheDaoJsInterface {

    void list(INativeContext context, JSONObject param);

    void nextPage(INativeContext context, JSONObject param);

    void get(INativeContext context, JSONObject param);

    void clearListCache(INativeContext context, JSONObject param);

    void clearDetailCache(INativeContext context, JSONObject param);
}
