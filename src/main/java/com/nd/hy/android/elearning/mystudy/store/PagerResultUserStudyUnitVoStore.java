/*
 * Fetches pages of the current user's study units from the remote service, stores the first page
 * locally, and reads that stored page back as an observable query. It has two parallel paths: one
 * for non-exam units, keyed by unit types plus status values, and one for exam units, keyed by
 * unit types only. The fetch methods attach a doOnNext side effect that builds a did key from the
 * user id and the joined arrays, then saves the page through DbflowBrite. The bind methods rebuild
 * the same key inside a Select and run its SQL as a single-row query, so the key format on save
 * and on read must stay identical.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo_Table;
import com.nd.hy.android.elearning.mystudy.store.base.BaseMyStudyStore;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.Observable;
import rx.functions.Action1;

/**
 * 缓存
 */
public class PagerResultUserStudyUnitVoStore extends BaseMyStudyStore{

    /**
     * Each call returns a fresh store; the class holds no fields, so instances are
     * interchangeable.
     */
    public static PagerResultUserStudyUnitVoStore get() {
        return new PagerResultUserStudyUnitVoStore();
    }

    /***
     * 模块类型非考试的数据
     * @param status 状态
     * @param unitType 模块类型
     * @param size 每页多少条数据
     * @param page 页数
     */
    public Observable getUserStudyUnitVoListWithoutExam(final int[] status, final String[] unitType, final int size, final int page) {
        // The user id is read when this method is called, not when the stream is subscribed, and
        // the same id goes into the saved key.
        return getServiceClientApi().getUserStudyUnitVoListWithoutExam(UCManagerUtil.getUserId(), status, unitType, size, page).doOnNext(new Action1<PagerResultUserStudyUnitVo>() {
            @Override
            public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                // Only page 0 is written, so the stored row always mirrors the first page; later
                // pages and null results pass downstream without being saved.
                if (null != pagerResultUserStudyUnitVo && page == 0) {
                    saveDataWithoutExam(pagerResultUserStudyUnitVo, unitType, status);
                }
            }
        });
    }



    /**
     * 模块类型考试的数据(不区分已完成与未完成)
     * @param unitType 模块类型
     * @param groupName 分组名
     * @param size 每页多少条数据
     * @param page 页数
     */
    public Observable getUserStudyUnitVoListOnlyExam(final String[] unitType, final String groupName, final int size, final int page) {
        return getServiceClientApi().getUserStudyUnitVoListOnlyExam(UCManagerUtil.getUserId(), unitType, groupName, size, page).doOnNext(new Action1<PagerResultUserStudyUnitVo>() {
            @Override
            public void call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {
                // Same first-page-only rule as the non-exam path, but the key leaves status out
                // because exam results are not split by completion.
                if (null != pagerResultUserStudyUnitVo && page == 0) {
                    saveDataOnlyExam(pagerResultUserStudyUnitVo, unitType);
                }
            }
        });
    }

    private void saveDataOnlyExam(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, String[] unitType) {
        // The arrays are joined without a separator. For user "100" and types {"a","b"} the did is
        // "100ab", the same key that {"ab"} would give.
        pagerResultUserStudyUnitVo.setDid(UCManagerUtil.getUserId() + getStringFromStringArray(unitType));
        pagerResultUserStudyUnitVo.setUnitType(getStringFromStringArray(unitType));
        DbflowBrite.save(pagerResultUserStudyUnitVo);
    }

    private void saveDataWithoutExam(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo, String[] unitType, int[] status) {
        // Status is appended after the types. For user "100", types {"a"} and status {1,2} the did
        // is "100a12". Status is also stored in its own column so the read query can filter on it.
        pagerResultUserStudyUnitVo.setDid(UCManagerUtil.getUserId() + getStringFromStringArray(unitType) + getStringFromIntArray(status));
        pagerResultUserStudyUnitVo.setStatus(getStringFromIntArray(status));
        pagerResultUserStudyUnitVo.setUnitType(getStringFromStringArray(unitType));
        DbflowBrite.save(pagerResultUserStudyUnitVo);
    }

    /**
     * 把status数组拼接成字符串
     * @param status
     */
    private String getStringFromIntArray(int[] status) {
        String keyStatus = "";
        // Values are appended in array order with no separator, so {1,2} and {12} both give "12".
        // An empty array gives "", and a null array throws at status.length.
        for (int i = 0, statusSize = status.length; i < statusSize; i++) {
            keyStatus += status[i];
        }
        return keyStatus;
    }

    /**
     * 把unitType数组拼接成字符串
     * @param unitType
     */
    private String getStringFromStringArray(String[] unitType) {
        String keyUnitType = "";
        // Same joining rule as the int version. Array order changes the key, so callers must pass
        // types in a consistent order for reads to find saved rows.
        for (int i = 0, unitTypeSize = unitType.length; i < unitTypeSize; i++) {
            keyUnitType += unitType[i];
        }
        return keyUnitType;
    }

    /**
     * This must build exactly the did that saveDataWithoutExam writes, and it also matches the
     * separate status column.
     */
    private BaseModelQueriable<PagerResultUserStudyUnitVo> createQueryWithOutExam(String[] unitType, int[] status) {
        return new Select().from(PagerResultUserStudyUnitVo.class)
                .where(PagerResultUserStudyUnitVo_Table.did.eq(UCManagerUtil.getUserId() + getStringFromStringArray(unitType) + getStringFromIntArray(status)),
                        PagerResultUserStudyUnitVo_Table.status.eq(getStringFromIntArray(status)));
    }

    /**
     * The key matches saveDataOnlyExam: the user id followed by the joined types, with no status
     * part.
     */
    private BaseModelQueriable<PagerResultUserStudyUnitVo> createQueryOnlyExam(String[] unitType) {
        return new Select().from(PagerResultUserStudyUnitVo.class)
                .where(PagerResultUserStudyUnitVo_Table.did.eq(UCManagerUtil.getUserId() + getStringFromStringArray(unitType)));
    }



    public Observable<PagerResultUserStudyUnitVo> bindWithoutExam(String[] unitType, int[] status) {
        // Only the SQL text of the DBFlow Select is used here; DbflowBrite runs it against the
        // named database and table and emits a single row.
        return DbflowBrite.Query.from("MyStudyDatabase", "pager_result_user_study_unit_vo", PagerResultUserStudyUnitVo.class)
                .sql(createQueryWithOutExam(unitType, status).getQuery())
                .querySingle();
    }

    public Observable<PagerResultUserStudyUnitVo> bindOnlyExam(String[] unitType) {
        return DbflowBrite.Query.from("MyStudyDatabase", "pager_result_user_study_unit_vo", PagerResultUserStudyUnitVo.class)
                .sql(createQueryOnlyExam(unitType).getQuery())
                .querySingle();
    }

}
