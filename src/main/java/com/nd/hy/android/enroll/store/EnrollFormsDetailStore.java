/*
 * Fetches the details of a submitted form by enrollment id, not by unit id. get captures the id,
 * and each network call asks EnrollApi.getFormDetail for a new observable.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.model.UserEnrollFormDetail;

import rx.Observable;

/**
 * 已提交报名表的详情
 */
public class EnrollFormsDetailStore extends BaseEnrollStore {

    private String mEnrollmentId;

    public static EnrollFormsDetailStore get(String enrollmentId) {
        EnrollFormsDetailStore store = new EnrollFormsDetailStore();
        store.mEnrollmentId = enrollmentId;
        return store;
    }

    public Observable<UserEnrollFormDetail> network() {
        return api().getFormDetail(mEnrollmentId);
    }
}
