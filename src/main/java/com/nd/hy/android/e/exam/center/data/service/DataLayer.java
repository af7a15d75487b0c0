package com.nd.hy.android.e.exam.center.data.service;

import com.nd.hy.android.e.exam.center.data.model.ExamCenterInfo;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserRanking;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;

import java.util.List;

import rx.Observable;

/**
 * The exam center's data layer: the assessment service.
 */
public class DataLayer {

    private final ExamCenterService mExamCenterService;

    public DataLayer(ExamCenterService examCenterService) {
        mExamCenterService = examCenterService;
    }

    public ExamCenterService getExamCenterService() {
        return mExamCenterService;
    }

    public interface ExamCenterService {
        /** The service's clock in milliseconds (a blocking call). */
        long getServerDate();

        /**
         * A page of the catalogue: exams with any of the tags (all without tags), ordered by 0
         * the catalogue, 1 the newest, 2 the most taken; status null for all, "1" not started,
         * "2" open, "3" ended.
         */
        Observable<ExamList> getExamListByTagIds(int page, int size, List<String> tagIds, int orderBy, String status);

        /**
         * A page of exams whose title holds the given text, of a time status (1 not started, 2
         * open, 3 ended, 4 in the challenge time after the end) and sub type; joined 1 keeps only
         * those the user has taken; sorted by a time field ("begin_time", "end_time"), "ASC" or
         * "DESC".
         */
        Observable<ExamList> getExamList(String title, List<String> tagIds, int timeStatus, int subType, int page, int size,
                                         int joined, String sortBy, String sortOrder);

        Observable<ExamDetail> getExamDetail(String examId);

        Observable<ExamCenterInfo> getExamCenterInfo(String examId);

        Observable<UserExam> getExamSession(String examId, String sessionId);

        /** The rank of a session among the sessions answered in the challenge time. */
        Observable<UserRanking> getChallengeUserRanking(String examId, String sessionId);

        /** The rank of the user's best score among the users' best scores. */
        Observable<UserRanking> getUserMaxScoreRanking(String examId, String userId);

        Observable<UserRewardInfo> getUserReward(String examId, String sessionId);

        Observable<ModuleSettings> getModuleSettings(int projectId);
    }
}
