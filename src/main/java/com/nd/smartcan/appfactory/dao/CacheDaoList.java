/*
 * Limits the caching rest access to its list half: list, nextPage and clearListCache are
 * inherited, while get and clearDetailCache fail at once with MODE_ERROR and leave the cache and
 * network untouched.
 */
package com.nd.smartcan.appfactory.dao;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * mode 为 list 的 cacheDao, 只提供列表
 */
public class CacheDaoList extends DefaultJsCacheDao {

    public CacheDaoList(JSONObject param) {
        super(param);
    }

    @Override
    public void get(INativeContext context, JSONObject param) {
        fail(context, "MODE_ERROR", "get is not supported in list mode");
    }

    @Override
    public void clearDetailCache(INativeContext context, JSONObject param) {
        fail(context, "MODE_ERROR", "clearDetailCache is not supported in list mode");
    }
}
