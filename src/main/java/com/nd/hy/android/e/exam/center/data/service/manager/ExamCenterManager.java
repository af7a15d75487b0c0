/*
 * Implements the data layer's service on a Retrofit client of ExamCenterApi: each service method
 * asks getApi for the client and forwards its arguments unchanged, except getServerDate, which
 * unwraps and converts the blocking time call. getApi builds the client lazily and rebuilds it
 * whenever ExamCenterDataConfig's base URL changes, so the config instance must be set before the
 * first call. Every request carries the signed-in user's id in an X-User-Id header, read when the
 * request is made.
 */
package com.nd.hy.android.e.exam.center.data.service.manager;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserRanking;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.data.service.api.ExamCenterApi;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.ele.exam.data.common.BasicErrorHandler;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.ele.exam.data.model.ServerDate;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;
import rx.Observable;

/**
 * Reaches the assessment service at the configured address, as the signed-in user.
 */
public class ExamCenterManager implements DataLayer.ExamCenterService {

    /**
     * Cached client and the base URL it was built for; both are read and written only inside the
     * synchronized getApi.
     */
    private ExamCenterApi mApi;
    private String mBaseUrl;

    private synchronized ExamCenterApi getApi() {
        // Read on every call; if no config instance has been set, this throws
        // NullPointerException.
        String baseUrl = ExamCenterDataConfig.getInstance().getBaseUrl();
        // Example: with the client built for URL A, a config change to URL B makes the next call
        // build a new client for B, while calls made while the URL is still A reuse the cached
        // one.
        if (mApi == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mApi = new RestAdapter.Builder()
                    .setEndpoint(baseUrl)
                    .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setErrorHandler(new BasicErrorHandler())
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // Runs for each request, so after a user switch the next request
                            // carries the new id without the client being rebuilt.
                            request.addHeader("X-User-Id", UCManagerUtil.getUserId());
                        }
                    })
                    .build()
                    .create(ExamCenterApi.class);
        }
        return mApi;
    }

    @Override
    public long getServerDate() {
        // Blocking call on the caller's thread; network and HTTP errors go through
        // BasicErrorHandler.
        ServerDate date = getApi().getServerDate();
        // A null body becomes an EleExamException carrying the localized sync-failure message.
        if (date == null) {
            throw new EleExamException(AppContextUtil.getString(R.string.hyeec_sync_time_fail));
        }
        // Converts the service's date string to milliseconds through DateUtil, the unit the
        // interface promises.
        return DateUtil.formatLong(date.getDate());
    }

    @Override
    public Observable<ExamList> getExamListByTagIds(int page, int size, List<String> tagIds, int orderBy, String status) {
        return getApi().getExamListByTagIds(page, size, tagIds, orderBy, status);
    }

    @Override
    public Observable<ExamList> getExamList(String title, List<String> tagIds, int timeStatus, int subType, int page, int size,
                                            int joined, String sortBy, String sortOrder) {
        return getApi().getExamList(title, tagIds, timeStatus, subType, page, size, joined, sortBy, sortOrder);
    }

    @Override
    public Observable<ExamDetail> getExamDetail(String examId) {
        return getApi().getExamDetail(examId);
    }

    @Override
    public Observable<ExamCenterInfo> getExamCenterInfo(String examId) {
        return getApi().getExamCenterInfo(examId);
    }

    @Override
    public Observable<UserExam> getExamSession(String examId, String sessionId) {
        return getApi().getExamSession(examId, sessionId);
    }

    @Override
    public Observable<UserRanking> getChallengeUserRanking(String examId, String sessionId) {
        return getApi().getChallengeUserRanking(examId, sessionId);
    }

    @Override
    public Observable<UserRanking> getUserMaxScoreRanking(String examId, String userId) {
        return getApi().getUserMaxScoreRanking(examId, userId);
    }

    @Override
    public Observable<UserRewardInfo> getUserReward(String examId, String sessionId) {
        return getApi().getUserReward(examId, sessionId);
    }

    @Override
    public Observable<ModuleSettings> getModuleSettings(int projectId) {
        return getApi().getModuleSettings(projectId);
    }
}
