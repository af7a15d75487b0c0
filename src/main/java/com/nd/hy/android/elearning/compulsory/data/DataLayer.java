/*
 * Builds the ApiService for the v1 compulsory screens, lazily and only once. getApiService makes a
 * Retrofit RestAdapter through BaseManager and creates an ApiManager. The generated
 * BaseManager_MembersInjector then injects providers for the two client APIs and a logger into it,
 * and the result is cached in a static field. The ApiService interface lists the calls that
 * ApiManager answers.
 */
package com.nd.hy.android.elearning.compulsory.data;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.data.protocol.ClientApi;
import com.nd.hy.android.elearning.compulsory.data.protocol.EleClientApi;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager_MembersInjector;
import com.nd.hy.android.elearning.compulsorynew.data.service.impl.BaseManager;

import java.util.List;

import javax.inject.Provider;

import retrofit.RestAdapter;
import rx.Observable;

/**
 * The v1 compulsory study's data: each call fetches from the v1 service and keeps the answer in
 * {@link com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase}.
 */
public final class DataLayer {

    /**
     * The cached instance, guarded by the class lock through the synchronized getter, so
     * concurrent first calls build only one.
     */
    private static ApiService sApiService;

    private DataLayer() {
    }

    public static synchronized ApiService getApiService() {
        if (sApiService == null) {
            // One adapter backs both client APIs. It is final so the anonymous providers can
            // capture it.
            final RestAdapter adapter = BaseManager.adapter(null);
            ApiManager manager = new ApiManager();
            // Injection is done by hand through the generated injector, with no DI graph. Each
            // provider's get asks the shared adapter to create its API.
            BaseManager_MembersInjector.create(new Provider<EleClientApi>() {
                @Override
                public EleClientApi get() {
                    return adapter.create(EleClientApi.class);
                }
            }, new Provider<ClientApi>() {
                @Override
                public ClientApi get() {
                    return adapter.create(ClientApi.class);
                }
            }, new Provider<RestAdapter.Log>() {
                @Override
                public RestAdapter.Log get() {
                    // Retrofit's request log lines are sent to Ln.d.
                    return new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            Ln.d(message);
                        }
                    };
                }
            }).injectMembers(manager);
            // Assigned only after injection has finished, inside the synchronized method, so a
            // later caller gets a fully set-up manager.
            sApiService = manager;
        }
        return sApiService;
    }

    /**
     * Implemented by ApiManager, the object getApiService returns.
     */
    public interface ApiService {
        Observable<Integer> getStudyTaskList(int type, int page, int perPage, boolean isOperationDb);

        Observable<StudyTaskInfo> getStudyTaskSingle(String taskId);

        Observable<StudyStat> geStudyStat(String fromTime, String endTime);

        @Deprecated
        Observable<TaskDetailInfo> getTaskInfo(String taskId);

        Observable<Integer> getStudyLogList(String taskId, int page, int perPage, String startTime, String endTime);

        Observable<Integer> getTaskResourceList(String taskId, int page, int perPage);

        Observable<Integer> getRecommendsBanner();

        Observable<Integer> getTodayUnFinishCount();

        Observable<Integer> getInfoForTask();

        Observable<Integer> getAllTaskRankList(int dateType, int rankType, int mPageIndex, int mPageSize);

        Observable<Integer> getSingleTaskRankList(String taskId, int mPageIndex, int mPageSize);

        Observable<TaskRank> getUserTaskRankData(String taskId);

        Observable<Integer> getRankChange(int type);

        Observable<List<RankReportInfo>> getStudyRankReport(int type);

        Observable<UserStudyTaskToalert> getUserStudyTaskToalert(String taskId);
    }
}
