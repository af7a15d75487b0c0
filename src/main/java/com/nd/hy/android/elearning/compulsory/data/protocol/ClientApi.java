/*
 * Declares the v1 compulsory-study endpoints as Retrofit 1 GET calls, each returning an RxJava
 * Observable of the parsed answer. Every path starts with /v1/projects/{project_id}, and most also
 * carry /users/{user_id} with the user id as a long. List answers come wrapped in BaseListEntity,
 * StudyLogEntity or StudyRankEntity pages that hold items and a total. The rank changes and rank
 * reports are the exception: they come back as plain lists.
 */
package com.nd.hy.android.elearning.compulsory.data.protocol;

import com.nd.hy.android.elearning.compulsory.data.model.BaseListEntity;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLogEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyRankEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskStatus;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The compulsory-study service, v1: the project and user are given with each call.
 */
public interface ClientApi {

    /**
     * Retrofit puts the path arguments into the braces and appends the ints as query parameters,
     * so getStudyTaskList("p1", 42, 1, 20, 0) asks for
     * /v1/projects/p1/users/42/tasks?page=1&size=20&type=0.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/tasks")
    Observable<BaseListEntity<StudyTaskInfo>> getStudyTaskList(@Path("project_id") String projectId, @Path("user_id") long userId,
                                                              @Query("page") int page, @Query("size") int size, @Query("type") int type);

    /**
     * Returns one task of the user as a bare StudyTaskInfo rather than a page.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/tasks/{task_id}")
    Observable<StudyTaskInfo> getStudyTaskSingle(@Path("project_id") String projectId, @Path("user_id") long userId,
                                                 @Path("task_id") String taskId);

    /**
     * start_time and end_time are sent as given, and Retrofit 1 leaves out any query parameter
     * whose value is null.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/stat")
    Observable<StudyStat> getStudyStat(@Path("project_id") String projectId, @Path("user_id") long userId,
                                       @Query("start_time") String startTime, @Query("end_time") String endTime);

    /**
     * Fetches the task detail at project level, so no user id is sent.
     */
    @GET("/v1/projects/{project_id}/tasks/{task_id}")
    Observable<TaskDetailInfo> getTaskInfo(@Path("project_id") String projectId, @Path("task_id") String taskId);

    /**
     * Returns paged logs of one task for the user; the StudyLogEntity page adds week_is_finish
     * beside items and total.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/tasks/{task_id}/logs")
    Observable<StudyLogEntity<StudyLog>> getTaskDetailLogList(@Path("project_id") String projectId, @Path("user_id") long userId,
                                                              @Path("task_id") String taskId, @Query("page") int page,
                                                              @Query("size") int size, @Query("date_from") String dateFrom,
                                                              @Query("date_to") String dateTo);

    @GET("/v1/projects/{project_id}/users/{user_id}/tasks/{task_id}/resources")
    Observable<BaseListEntity<TaskResource>> getTaskDetailResourceList(@Path("project_id") String projectId, @Path("user_id") long userId,
                                                                     @Path("task_id") String taskId, @Query("page") int page,
                                                                     @Query("size") int size);

    /**
     * Returns the project's banners as a BaseListEntity, but no page or size is sent, so the
     * service decides how many come back.
     */
    @GET("/v1/projects/{project_id}/banners")
    Observable<BaseListEntity<RecommendsBannerItem>> getRecommendsBanner(@Path("project_id") String projectId);

    /**
     * The result is typed as a String, so any count has to be parsed from the body by whoever uses
     * it.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/today_unfinished")
    Observable<String> getTodayUnFinishCount(@Path("project_id") String projectId, @Path("user_id") long userId);

    @GET("/v1/projects/{project_id}/users/{user_id}/task_status")
    Observable<TaskStatus> getInfoForTask(@Path("project_id") String projectId, @Path("user_id") long userId);

    /**
     * Returns the ranking across tasks: date_type and rank_type pick which ranking, and the
     * StudyRankEntity page carries its update_time.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/ranks")
    Observable<StudyRankEntity<TaskRank>> getAllTaskRankList(@Path("project_id") String projectId, @Path("user_id") long userId,
                                                            @Query("date_type") int dateType, @Query("rank_type") int rankType,
                                                            @Query("page") int page, @Query("size") int size);

    /**
     * Returns the ranking of one task across its users, so no user id is sent.
     */
    @GET("/v1/projects/{project_id}/tasks/{task_id}/ranks")
    Observable<StudyRankEntity<TaskRank>> getSingleTaskRankList(@Path("project_id") String projectId, @Path("task_id") String taskId,
                                                               @Query("page") int page, @Query("size") int size);

    /**
     * Returns only the user's own rank row in one task.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/tasks/{task_id}/rank")
    Observable<TaskRank> getUserTaskRankData(@Path("project_id") String projectId, @Path("user_id") long userId,
                                             @Path("task_id") String taskId);

    /**
     * Returns the rank changes of the chosen type as a plain list, with no total and no paging.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/rank_changes")
    Observable<List<RankChangeinfo>> getRankChange(@Path("project_id") String projectId, @Path("user_id") long userId,
                                                   @Query("type") int type);

    /**
     * Returns the rank report rows of the chosen type, likewise as a plain list.
     */
    @GET("/v1/projects/{project_id}/users/{user_id}/rank_reports")
    Observable<List<RankReportInfo>> getStudyRankReport(@Path("project_id") String projectId, @Path("user_id") long userId,
                                                        @Query("type") int type);

    @GET("/v1/projects/{project_id}/users/{user_id}/tasks/{task_id}/alert")
    Observable<UserStudyTaskToalert> getUserStudyTaskToalert(@Path("project_id") String projectId, @Path("user_id") long userId,
                                                             @Path("task_id") String taskId);
}
