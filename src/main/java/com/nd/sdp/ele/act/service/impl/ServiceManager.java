/*
 * A single enum instance that hands out the shared ClientApi. It returns null until
 * ClientApiManager.init has run.
 */
package com.nd.sdp.ele.act.service.impl;

import com.nd.sdp.ele.act.service.init.ClientApiManager;
import com.nd.sdp.ele.act.service.protocol.ClientApi;

/**
 * 服务入口
 */
public enum ServiceManager {
    INSTANCE;

    public ClientApi getClientApi() {
        return ClientApiManager.getClientApi();
    }
}
