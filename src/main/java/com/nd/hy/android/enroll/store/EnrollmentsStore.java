/*
 * Fetches all of a user's enrollments in a unit as a list. get captures both ids, and each network
 * call passes them unchanged to EnrollApi.getEnrollments.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.model.UserEnroll;

import java.util.List;

import rx.Observable;

/**
 * 用户在学习单元的全部报名
 */
public class EnrollmentsStore extends BaseEnrollStore {

    private String mUnitId;
    private String mUserId;

    public static EnrollmentsStore get(String unitId, String userId) {
        EnrollmentsStore store = new EnrollmentsStore();
        store.mUnitId = unitId;
        store.mUserId = userId;
        return store;
    }

    public Observable<List<UserEnroll>> network() {
        return api().getEnrollments(mUnitId, mUserId);
    }
}
