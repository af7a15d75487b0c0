/*
 * Acts as a REST data-access object for Session, whose resource URI is the configured base URL
 * followed by "/session".
 */
package com.nd.module_cloudalbum.sdk.dao2;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * 请求会话信息数据
 */
public class SessionDao extends RestDao<Session> {
    @Override
    protected String getResourceUri() {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/session";
    }
}
