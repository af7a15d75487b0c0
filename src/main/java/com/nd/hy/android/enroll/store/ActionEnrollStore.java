/*
 * Creates the user's enrollment in a unit. get stores the unit id, and network passes it with the
 * literal string {} to EnrollApi.enroll, emitting the new UserEnroll.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.model.UserEnroll;

import rx.Observable;

/**
 * 报名：创建当前用户的报名
 */
public class ActionEnrollStore extends BaseEnrollStore {

    private String mUnitId;

    public static ActionEnrollStore get(String unitId) {
        ActionEnrollStore store = new ActionEnrollStore();
        store.mUnitId = unitId;
        return store;
    }

    public Observable<UserEnroll> network() {
        return api().enroll(mUnitId, "{}");
    }
}
