/*
 * Submits filled-in answers for an enrollment. get keeps the enrollment id and the request body,
 * and network passes both to EnrollApi.updateForm and emits the saved form. The param is held by
 * reference, so changes made to it before network runs are what get sent.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.model.UserEnrollForm;
import com.nd.hy.android.enroll.model.UserEnrollFormParam;

import rx.Observable;

/**
 * 提交报名表
 */
public class UpdateEnrollFormsStore extends BaseEnrollStore {

    private String mEnrollmentId;
    private UserEnrollFormParam mParam;

    public static UpdateEnrollFormsStore get(String enrollmentId, UserEnrollFormParam param) {
        UpdateEnrollFormsStore store = new UpdateEnrollFormsStore();
        store.mEnrollmentId = enrollmentId;
        store.mParam = param;
        return store;
    }

    public Observable<UserEnrollForm> network() {
        return api().updateForm(mEnrollmentId, mParam);
    }
}
