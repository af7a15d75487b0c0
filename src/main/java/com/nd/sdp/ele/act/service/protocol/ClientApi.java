package com.nd.sdp.ele.act.service.protocol;

import com.nd.sdp.ele.act.model.CourseIntroQaList;
import com.nd.sdp.ele.act.model.JumpResult;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * 活动（推荐）服务
 */
public interface ClientApi {

    /** 跳转数据换成要打开的页面地址 */
    @GET("/v1/activities/jump")
    Observable<JumpResult> getJumpCmpUrl(@Query("jump_data") String jumpData);

    /** 选课说明的问答 */
    @GET("/v1/course_intro/qas")
    Observable<CourseIntroQaList> getCourseIntroQaList(@Query("page") int page, @Query("size") int size);
}
