/*
 * Fetches entrance info for one unit. EnrollSimpleBtnFragment hands the result to EnrollBtnUtil to
 * label its button. Each get builds a fresh store bound to one unit id.
 */
package com.nd.hy.android.enroll.store;

import com.nd.hy.android.enroll.model.EnrollEntranceInfo;


import rx.Observable;

/**
 * 报名入口信息：报名时间、人数、费用与状态
 */
public class enrollEntranceInfoStore extends BaseEnrollStore {
    private String mUnitId;
    public static enrollEntranceInfoStore get(String unitId) {
        enrollEntranceInfoStore store = new enrollEntranceInfoStore();
        store.mUnitId = unitId;
        return store;
    }

    public Observable<EnrollEntranceInfo> network() {
        return api().getEntranceInfo(mUnitId);
    }
}
