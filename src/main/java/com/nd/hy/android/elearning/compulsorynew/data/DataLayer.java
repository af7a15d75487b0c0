/*
 * Gives the whole module one shared ApiService for the v2 data calls. Unlike the v1 ClientApi,
 * none of its methods takes a project or user id. Most of them emit an Integer rather than the
 * fetched models.
 */
package com.nd.hy.android.elearning.compulsorynew.data;

import com.nd.hy.android.elearning.compulsorynew.data.model.ModuleSetting;
import com.nd.hy.android.elearning.compulsorynew.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsorynew.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsorynew.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsorynew.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsorynew.data.service.impl.ApiManager;

import java.util.List;

import rx.Observable;

/**
 * The compulsory study's data (v2): each call fetches from the service and keeps the answer in
 * {@link com.nd.hy.android.elearning.compulsorynew.data.model.CompulsoryBase}.
 */
public final class DataLayer {

    /**
     * Created once when DataLayer is first loaded, so every caller of getApiService gets this same
     * ApiManager.
     */
    private static final ApiService sApiService = new ApiManager();

    /**
     * Private, so no DataLayer is ever made; only the static members serve.
     */
    private DataLayer() {
    }

    public static ApiService getApiService() {
        return sApiService;
    }

    public interface ApiService {
        Observable<Integer> getStudyTaskList(int typeValue, int pageIndex, int pageSize, boolean isOperationDb);

        Observable<StudyTaskInfo> getStudyTaskSingle(String taskId);

        Observable<StudyStat> geStudyStat(String startTime, String endTime);

        /**
         * Marked deprecated, so the compiler warns at each call site.
         */
        @Deprecated
        Observable<TaskDetailInfo> getTaskInfo(String taskId);

        Observable<Integer> getStudyLogList(String taskId, int pageIndex, int pageSize, String dateFrom, String dateTo);

        Observable<Integer> getTaskResourceList(String taskId, int pageIndex, int pageSize);

        Observable<Integer> getRecommendsBanner();

        Observable<Integer> getTodayUnFinishCount();

        Observable<Integer> getInfoForTask();

        /**
         * The arguments are date type, rank type, page index and page size, in that order.
         */
        Observable<Integer> getAllTaskRankList(int dateType, int rankType, int mPageIndex, int mPageSize);

        Observable<Integer> getSingleTaskRankList(String taskId, int mPageIndex, int mPageSize);

        Observable<TaskRank> getUserTaskRankData(String taskId);

        Observable<Integer> getRankChange(int type);

        Observable<List<RankReportInfo>> getStudyRankReport(int type);

        Observable<UserStudyTaskToalert> getUserStudyTaskToalert(String taskId);

        /**
         * Takes nothing and emits the settings list itself rather than an Integer.
         */
        Observable<List<ModuleSetting>> getModuleSettings();
    }
}
