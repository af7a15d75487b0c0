package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * CacheDao js 模块, 带构造参数的 sdp.cacheDao 见 CacheDaoJsHandler
 */
public class JsCacheDaoInterface implements IJsModule {

    public static final String MODULE_NAME = "cacheDao";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
