/*
 * Fetches a unit's form definition. get records the unit id, and network returns the
 * EnrollApi.getForm observable for it.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.model.EnrollForm;

import rx.Observable;

/**
 * 学习单元的报名表
 */
public class EnrollFormsStore extends BaseEnrollStore {

    private String mUnitId;

    public static EnrollFormsStore get(String unitId) {
        EnrollFormsStore store = new EnrollFormsStore();
        store.mUnitId = unitId;
        return store;
    }

    public Observable<EnrollForm> network() {
        return api().getForm(mUnitId);
    }
}
