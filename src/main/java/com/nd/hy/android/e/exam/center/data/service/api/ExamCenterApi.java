/*
 * Retrofit 1 interface over the assessment service's REST endpoints: the RestAdapter built in
 * ExamCenterManager turns each annotated method into a GET on the configured base URL, with path
 * segments filled from @Path arguments and query parameters from @Query arguments.
 */
package com.nd.hy.android.e.exam.center.data.service.api;

import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserRanking;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.ele.exam.data.model.ServerDate;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The assessment service's REST interface.
 */
public interface ExamCenterApi {

    /**
     * Declared without Observable, so Retrofit runs it synchronously on the calling thread and
     * returns the parsed body; keep it off the main thread.
     */
    @GET("/v1/server/time")
    ServerDate getServerDate();

    /**
     * Retrofit adds one tag_ids parameter per list element and leaves out a query parameter whose
     * value is null, so a null status or tagIds sends no filter.
     */
    @GET("/v1/exam_center/exams")
    Observable<ExamList> getExamListByTagIds(@Query("page") int page, @Query("size") int size,
                                             @Query("tag_ids") List<String> tagIds, @Query("order_by") int orderBy,
                                             @Query("status") String status);

    /**
     * int parameters are always sent, so timeStatus, subType and joined go out even when 0; only
     * title, tagIds, sortBy and sortOrder can be left out, by passing null.
     */
    @GET("/v1/exams")
    Observable<ExamList> getExamList(@Query("title") String title, @Query("tag_ids") List<String> tagIds,
                                     @Query("time_status") int timeStatus, @Query("sub_type") int subType,
                                     @Query("page") int page, @Query("size") int size, @Query("joined") int joined,
                                     @Query("sort_by") String sortBy, @Query("sort_order") String sortOrder);

    @GET("/v1/exams/{exam_id}")
    Observable<ExamDetail> getExamDetail(@Path("exam_id") String examId);

    @GET("/v1/exams/{exam_id}/info")
    Observable<ExamCenterInfo> getExamCenterInfo(@Path("exam_id") String examId);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}")
    Observable<UserExam> getExamSession(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}/ranking")
    Observable<UserRanking> getChallengeUserRanking(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    @GET("/v1/exams/{exam_id}/users/{user_id}/ranking")
    Observable<UserRanking> getUserMaxScoreRanking(@Path("exam_id") String examId, @Path("user_id") String userId);

    @GET("/v1/exams/{exam_id}/sessions/{session_id}/reward")
    Observable<UserRewardInfo> getUserReward(@Path("exam_id") String examId, @Path("session_id") String sessionId);

    @GET("/v1/projects/{project_id}/module_settings")
    Observable<ModuleSettings> getModuleSettings(@Path("project_id") int projectId);
}
