/*
 * Shared base for the stores. Each call looks up the current enrollment or gateway client from the
 * EnrollDataManagerComponent singleton instead of holding a reference.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.client.EnrollApi;
import com.nd.hy.android.enroll.client.EnrollGatewayApi;
import com.nd.hy.android.enroll.depend.EnrollDataManagerComponent;

/**
 * 报名数据的来源：报名服务
 */
abstract class BaseEnrollStore {

    protected static EnrollApi api() {
        return EnrollDataManagerComponent.Instance.get().getEnrollApi();
    }

    protected static EnrollGatewayApi gateway() {
        return EnrollDataManagerComponent.Instance.get().getEnrollGatewayApi();
    }
}
