/*
 * Holds the v1 clients and the log that injection fills in; subclasses call getApi to reach the v1
 * endpoints.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;

import javax.inject.Inject;

import retrofit.RestAdapter;

/**
 * The v1 service clients, injected (BaseManager_MembersInjector) by the data layer.
 */
public class BaseManager {
    @Inject
    EleClientApi mEleApi;
    @Inject
    ClientApi mApi;
    @Inject
    RestAdapter.Log mLog;

    /**
     * Returns null until injection has run on this instance.
     */
    protected ClientApi getApi() {
        return mApi;
    }
}
