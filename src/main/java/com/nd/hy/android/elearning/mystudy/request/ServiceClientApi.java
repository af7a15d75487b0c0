/*
 * Retrofit interface for the paged study list at /v2/users/{user_id}/studies. Both methods hit the
 * same endpoint and return an RxJava Observable of one PagerResultUserStudyUnitVo page. They
 * differ only in the filters sent: status and unit_type for the first, unit_type and group_name
 * for the second.
 */
package com.nd.hy.android.elearning.mystudy.request;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * 我的学习
 */
public interface ServiceClientApi {

    String USER_ID = "user_id";
    String PAGE = "page";
    /**
     * Used only by the first method; its int array is sent as a query parameter named status.
     */
    String STATUS = "status";
    String SIZE = "size";
    /**
     * Used only by the exam method, where it is sent alongside unit_type.
     */
    String GROUP_NAME = "group_name";
    String UNIT_TYPE = "unit_type";

    //我的学习-待学习、待考试
    @GET("/v2/users/{user_id}/studies")
    Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListWithoutExam(
            @Path(USER_ID) String userId,
            @Query(STATUS) int[] status,
            @Query(UNIT_TYPE) String[]unit_type,
            @Query(SIZE) int size,
            @Query(PAGE) int page);

    //我的学习-考试
    @GET("/v2/users/{user_id}/studies")
    Observable<PagerResultUserStudyUnitVo> getUserStudyUnitVoListOnlyExam(
            @Path(USER_ID) String userId,
            @Query(UNIT_TYPE) String[] unit_type,
            @Query(GROUP_NAME) String groupName,
            @Query(SIZE) int size,
            @Query(PAGE) int page);


}
