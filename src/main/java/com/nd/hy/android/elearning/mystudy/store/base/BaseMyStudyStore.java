/*
 * Base class that gives each store its remote API clients.
 */
package com.nd.hy.android.elearning.mystudy.store.base;

import com.nd.hy.android.elearning.mystudy.request.ClientApi;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.request.ServiceClientApi;

public abstract class BaseMyStudyStore {

    /**
     * A new service manager is created on every call, so stores hold no client between requests.
     */
    protected ClientApi getClientApi() {
        return new EleMyStudyServiceManager().getClientApi();
    }

    protected ServiceClientApi getServiceClientApi() {
        return new EleMyStudyServiceManager().getmServiceClientApi();
    }
}
