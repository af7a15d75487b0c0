/*
 * Holds a ClientApi that its constructor pulls from the globally registered component, so
 * Instance.init must run before any construction.
 */
package com.nd.hy.ele.android.search.request;

import com.nd.hy.ele.android.search.request.depend.EleSearchManagerComponent;

import javax.inject.Inject;

public class EleSearchServiceManager {
    @Inject
    ClientApi mClientApi;

    public EleSearchServiceManager() {
        EleSearchManagerComponent.Instance.get().inject(this);

    }


    public ClientApi getClientApi() {
        return mClientApi;
    }


}
