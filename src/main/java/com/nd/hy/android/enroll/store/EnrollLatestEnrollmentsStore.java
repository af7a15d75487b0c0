/*
 * Fetches the user's latest enrollment in a unit. EnrollBtnUtil calls it when the fill-form button
 * is pressed, then opens the form for that enrollment.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.model.UserEnroll;

import rx.Observable;

/**
 * 当前用户在学习单元的最近一次报名
 */
public class EnrollLatestEnrollmentsStore extends BaseEnrollStore {

    private String mUnitId;

    public static EnrollLatestEnrollmentsStore get(String unitId) {
        EnrollLatestEnrollmentsStore store = new EnrollLatestEnrollmentsStore();
        store.mUnitId = unitId;
        return store;
    }

    public Observable<UserEnroll> network() {
        return api().getLatestEnrollment(mUnitId);
    }
}
