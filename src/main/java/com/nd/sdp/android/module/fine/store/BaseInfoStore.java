/*
 * Base for the info stores, giving each subclass the business API client from BaseManager.
 */
package com.nd.sdp.android.module.fine.store;

import com.nd.sdp.android.recom.sdk.data.api.BizProtocol;
import com.nd.sdp.android.recom.sdk.data.manager.BaseManager;

public abstract class BaseInfoStore<T> implements BaseStore<T> {

    protected BizProtocol getClientApi() {
        return BaseManager.getBizApi();
    }
}
