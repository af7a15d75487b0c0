/*
 * Holds the gateway ClientApi and the ServiceClientApi for the study requests. The constructor
 * fills both fields through the component stored in EleMyStudyManagerComponent.Instance, and
 * callers then read them through the two getters.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;

import javax.inject.Inject;

/**
 * 功能：我的学习服务Manager
 */
public class EleMyStudyServiceManager {

    @Inject
    ClientApi mClientApi;
    @Inject
    ServiceClientApi mServiceClientApi;


    public EleMyStudyServiceManager() {
        // Instance.init must already have run before any manager is constructed: if get() returns
        // null, this call throws NullPointerException.
        EleMyStudyManagerComponent.Instance.get().inject(this);
    }

    /**
     * 网关Manager
     *
     * @return
     */
    public ClientApi getClientApi() {
        return mClientApi;
    }

    /**
     * 服务Manager
     *
     * @return
     */
    public ServiceClientApi getmServiceClientApi() {
        return mServiceClientApi;
    }
}
