/*
 * Limits the caching rest access to its detail half: get and clearDetailCache are inherited
 * unchanged, while the three list calls answer the JS caller at once with a MODE_ERROR failure and
 * touch neither the network nor the cache.
 */
package com.nd.smartcan.appfactory.dao;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * mode 为 detail 的 cacheDao, 只提供详情
 */
public class CacheDaoDetail extends DefaultJsCacheDao {

    public CacheDaoDetail(JSONObject param) {
        super(param);
    }

    @Override
    public void list(INativeContext context, JSONObject param) {
        fail(context, "MODE_ERROR", "list is not supported in detail mode");
    }

    @Override
    public void nextPage(INativeContext context, JSONObject param) {
        fail(context, "MODE_ERROR", "nextPage is not supported in detail mode");
    }

    @Override
    public void clearListCache(INativeContext context, JSONObject param) {
        fail(context, "MODE_ERROR", "clearListCache is not supported in detail mode");
    }
}
