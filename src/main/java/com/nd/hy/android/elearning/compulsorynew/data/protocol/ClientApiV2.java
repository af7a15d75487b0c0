/*
 * Declares the v2 compulsory-study requests as Retrofit calls, each answered through an RxJava
 * Observable. Every path but today_unfinished contains {project_id}, and most also contain
 * {user_id}, yet no method takes these. BaseManager's interceptor fills both into each request
 * from Config and the signed-in user, so a call acts for whoever is signed in when it is sent.
 * Task ids go in as path segments, while paging, dates and types go in as query parameters passed
 * through unchanged.
 */
package com.nd.hy.android.elearning.compulsorynew.data.protocol;

import com.nd.hy.android.elearning.compulsorynew.data.model.BaseListEntity;
import com.nd.hy.android.elearning.compulsorynew.data.model.BaseListEntryV2;
import com.nd.hy.android.elearning.compulsorynew.data.model.ModuleSetting;
import com.nd.hy.android.elearning.compulsorynew.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.RecommendsBannerItemV2;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyLogEntity;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyRankEntity;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskResourceV2;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskStatus;
import com.nd.hy.android.elearning.compulsorynew.data.model.UserStudyTaskToalert;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The compulsory-study service, v2: the project and the signed-in user are filled into {project_id} and
 * {user_id} by the request interceptor (BaseManager).
 */
public interface ClientApiV2 {

    /**
     * One page of the user's tasks of the given type; page and size reach the server exactly as
     * passed.
     */
    @GET("/v2/projects/{project_id}/users/{user_id}/tasks")
    Observable<BaseListEntity<StudyTaskInfo>> getStudyTaskList(@Query("page") int page, @Query("size") int size, @Query("type") int type);

    @GET("/v2/projects/{project_id}/users/{user_id}/tasks/{task_id}")
    Observable<StudyTaskInfo> getStudyTaskSingle(@Path("task_id") String taskId);

    /**
     * The user's study statistics between the two times, which are sent as the strings given, with
     * no formatting here.
     */
    @GET("/v2/projects/{project_id}/users/{user_id}/stat")
    Observable<StudyStat> getStudyStat(@Query("start_time") String startTime, @Query("end_time") String endTime);

    /**
     * A task's details for the project; unlike most calls, the path names no user.
     */
    @GET("/v2/projects/{project_id}/tasks/{task_id}")
    Observable<TaskDetailInfo> getTaskInfo(@Path("task_id") String taskId);

    /**
     * One page of the user's logs for a task, bounded by date_from and date_to.
     */
    @GET("/v2/projects/{project_id}/users/{user_id}/tasks/{task_id}/logs")
    Observable<StudyLogEntity<StudyLog>> getTaskDetailLogList(@Path("task_id") String taskId, @Query("page") int page,
                                                              @Query("size") int size, @Query("date_from") String dateFrom,
                                                              @Query("date_to") String dateTo);

    /**
     * One page of the task's resources for the user, each item read into TaskResourceV2.
     */
    @GET("/v2/projects/{project_id}/users/{user_id}/tasks/{task_id}/resources")
    Observable<BaseListEntity<TaskResourceV2>> getTaskDetailResourceList(@Path("task_id") String taskId, @Query("page") int page,
                                                                       @Query("size") int size);

    /**
     * Banners come in a BaseListEntryV2 wrapper, not the BaseListEntity that the task lists use.
     */
    @GET("/v2/projects/{project_id}/banners")
    Observable<BaseListEntryV2<RecommendsBannerItemV2>> getRecommendsBanner();

    /**
     * Unlike the rest, the project and user are arguments filling {project} and {user}, so the
     * caller picks whose count is asked for.
     */
    @GET("/v2/projects/{project}/users/{user}/today_unfinished")
    Observable<String> getTodayUnFinishCount(@Path("project") String projectId, @Path("user") long userId);

    @GET("/v2/projects/{project_id}/users/{user_id}/task_status")
    Observable<TaskStatus> getInfoForTask();

    /**
     * One page of rankings, chosen by date_type and rank_type.
     */
    @GET("/v2/projects/{project_id}/users/{user_id}/ranks")
    Observable<StudyRankEntity<TaskRank>> getAllTaskRankList(@Query("date_type") int dateType, @Query("rank_type") int rankType,
                                                            @Query("page") int page, @Query("size") int size);

    /**
     * One page of a single task's ranking; the path names no user.
     */
    @GET("/v2/projects/{project_id}/tasks/{task_id}/ranks")
    Observable<StudyRankEntity<TaskRank>> getSingleTaskRankList(@Path("task_id") String taskId, @Query("page") int page,
                                                               @Query("size") int size);

    /**
     * The signed-in user's own entry in one task's ranking.
     */
    @GET("/v2/projects/{project_id}/users/{user_id}/tasks/{task_id}/rank")
    Observable<TaskRank> getUserTaskRankData(@Path("task_id") String taskId);

    /**
     * Rank changes here, and rank reports below, come back as bare JSON arrays with no paging
     * wrapper.
     */
    @GET("/v2/projects/{project_id}/users/{user_id}/rank_changes")
    Observable<List<RankChangeinfo>> getRankChange(@Query("type") int type);

    @GET("/v2/projects/{project_id}/users/{user_id}/rank_reports")
    Observable<List<RankReportInfo>> getStudyRankReport(@Query("type") int type);

    @GET("/v2/projects/{project_id}/users/{user_id}/tasks/{task_id}/alert")
    Observable<UserStudyTaskToalert> getUserStudyTaskToalert(@Path("task_id") String taskId);

    @GET("/v2/projects/{project_id}/users/{user_id}/module_settings")
    Observable<List<ModuleSetting>> getModuleSettings();
}
