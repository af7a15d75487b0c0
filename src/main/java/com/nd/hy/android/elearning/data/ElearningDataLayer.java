/*
 * Declares three service contracts as nested interfaces: project/home data, question-and-answer
 * threads, and trainings with their enrolment, exams and ratings. It holds no implementation or
 * state. Every method except queryChannelList returns an rx Observable, so the work and its result
 * are delivered only through that stream. Several list methods page by offset and limit or by page
 * index and size, often with boxed Integers that may be passed as null.
 */
package com.nd.hy.android.elearning.data;

import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.AreaInfoVersionResult;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.hy.android.elearning.data.model.EleGlobalSearchVo;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.EleRecommendTag;
import com.nd.hy.android.elearning.data.model.EleRecommends;
import com.nd.hy.android.elearning.data.model.EleRecommendsBanner;
import com.nd.hy.android.elearning.data.model.EleStudyMine;
import com.nd.hy.android.elearning.data.model.EleStudyMineAll;
import com.nd.hy.android.elearning.data.model.EleTrainLearners;
import com.nd.hy.android.elearning.data.model.ProgressResult;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;
import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.data.model.TargetIdItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.data.model.TrainSearchCondition;
import com.nd.hy.android.elearning.data.model.TrainSearchList;
import com.nd.hy.android.elearning.data.model.UcOrganizations;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOfflineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleOnlineExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.model.rank.EleStudyLearnRank;
import com.nd.hy.android.elearning.data.model.rank.EleTrainRankCollection;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The e-learning data layer: the project, Q&A and training services (their managers in
 * {@code data.manager}); answers are kept per user in the app's database.
 */
public interface ElearningDataLayer {

    /**
     * Project-level data: index, study types, area data, recommendations, the user's studies,
     * search, ranking and the float icon.
     */
    interface ProjectService {
        Observable<ProjectIndex> getProjectIndex(String projectId);
        Observable<ProjectStudyTypes> getProjectStudyTypes(String projectId);
        /**
         * The only method in these contracts that returns its result directly rather than through
         * an Observable. It is keyed by user id rather than project id.
         */
        List<StudyTypeItem> queryChannelList(String userId);
        /**
         * Area data and its version are fetched separately, so a caller can compare the version
         * before loading the full province, city and district lists.
         */
        Observable<AreaInfoResult> getAreaInfo();
        Observable<AreaInfoVersionResult> getAreaInfoVersion();
        /**
         * This is the deprecated single Recommend fetch. The three methods below return recommend
         * places, banners and tags as separate models.
         */
        @Deprecated
        Observable<Recommend> getRecommend(String projectId);
        Observable<EleRecommends> getRecommends(String projectId);
        Observable<EleRecommendsBanner> getRecommendsBanner(String projectId);
        Observable<EleRecommendTag> getRecommendsTag(String projectId);
        /**
         * Loads the user's studies of every group in one result. getStudyMineSearch loads more of
         * a single group.
         */
        Observable<EleStudyMineAll> getStudyMine(String projectId, int page_size);
        /**
         * Pages one group by the last seen id of each item kind. The ids are boxed, so a kind with
         * nothing seen yet can be passed as null.
         */
        Observable<EleStudyMine> getStudyMineSearch(String projectId, int group, int page_size, Integer lastSingleCourseId, Integer lastJobId, Integer lastTrainId, Integer lastCloudCourseId);
        Observable<EleImImageResource> getImImgeResourse(String image_url);
        Observable<EleProjectDomain> getProjectInfo(String projectId);
        Observable<String> CancleEnroll(String projectId, String train_id);
        Observable<String> userCheck(String projectId, int type);
        Observable<UcOrganizations> getUcOrganizations(String ucOrgId);
        /**
         * offset and limit are boxed Integers and may be null.
         */
        Observable<EleGlobalSearchVo> globalSearch(String projectId, Integer offset, Integer limit, String orderBy, String title);
        /**
         * The four keyword-history methods are keyed by user id. The three writes report success
         * as a Boolean.
         */
        Observable<List<SearchKeywordHistory>> getSearchKeywordHistory(String userId);
        Observable<Boolean> saveSearchKeyword(String userId, String keyword);
        Observable<Boolean> cleanSearchKeywordHistory(String userId);
        Observable<Boolean> cleanItemSearchKeywordHistory(String userId, String keyword);
        Observable<EleStudyLearnRank> getStudyLearnRank(String projectId, String rankType, int offset, int limit);
        Observable<EleFloatIconInfo> getFloatIconInfo(String projectId);
        Observable<TargetIdItem> getChannelTargetId(String projectId, String channel);
    }

    /**
     * Question lists, replies, and edits to questions and replies, each scoped by project id.
     */
    interface QAService {
        /**
         * Three list fetches share one result type. This one has no course id, fetchCourseQAList
         * adds an int course id, and fetchMyQAList lists the user's own questions.
         */
        Observable<EleQAListFromCloud> fetchQAList(String projectId, String targetId, int quizType, int pageIndex, int pageSize, String targetType);
        Observable<EleQAListFromCloud> fetchCourseQAList(String projectId, String targetId, int courseId, int quizType, int pageIndex, int pageSize, String targetType);
        /**
         * Takes courseId as a String and catalogId as an int, while the list fetches take courseId
         * as an int.
         */
        Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId, int catalogId, String content, String targetType);
        Observable<EleQAReplyCollection> fetchReplyCollection(String projectId, int quizId, int pageIndex, int pageSize);
        Observable<EleQAListFromCloud> fetchMyQAList(String projectId, String targetId, int courseId, int pageIndex, int pageSize, String targetType);
        Observable<EleQAPostReplyFeedback> postReply(String projectId, int quizId, String content);
        /**
         * Both the question and the reply edit and delete methods take quizId plus an explicit
         * isReply flag, so the flag is passed by the caller and not implied by which method is
         * called.
         */
        Observable<EleQACommitFeedback> reviseQuestion(String projectId, int quizId, String content, boolean isReply);
        Observable<EleQACommitFeedback> deleteQuestion(String projectId, int quizId, boolean isReply);
        Observable<EleQACommitFeedback> reviseReply(String projectId, int quizId, String content, boolean isReply);
        Observable<EleQACommitFeedback> deleteReply(String projectId, int quizId, boolean isReply);
    }

    /**
     * Training search, detail, enrolment forms, exams, course picks, ratings, learners and
     * ranking.
     */
    interface TrainService {
        Observable<TrainSearchCondition> getTrainSearchCondition(String pid);
        /**
         * The overloads differ only in their last parameter, a title or a filter map. A literal
         * null there is ambiguous and will not compile without a cast.
         */
        Observable<TrainSearchList> getTrainSearchList(String pid, Integer offset, Integer limit, String orderby, String title);
        Observable<TrainSearchList> getTrainSearchList(String pid, Integer offset, Integer limit, String orderby, Map<String, String> filterCondition);
        Observable<TrainSearchList> getTrainSearchListByCids(String pid, Integer offset, Integer limit, String orderby, String cids);
        Observable<TrainInfo> getTrainInfo(String trainId, String classUid);
        Observable<ProgressResult> addUserLoginLog(String pid, String panelIds, String type, String sourceType, String sourceId);
        Observable<RegFieldsResult> getRegFields(String projectId, int classId);
        Observable<List<DeptType>> getDepartmentTypeTree(String projectId);
        Observable<LastEnrollInfoResult> getUserFieldsInfo(String projectId, int classId);
        Observable<SaveuserenrollinfoResult> saveUserEnrollinfo(String projectId, int classId, EnrollSavemodel enrollSavemediel);
        Observable<List<EleExamInfo>> getExamInfoList(String projectId, String classId);
        /**
         * Offline and online exam info take the same project, class, comp, exam and type arguments
         * but return different models.
         */
        Observable<EleOfflineExamInfo> getOfflineExamInfo(String projectId, String classId, int compId, int examId, int type);
        Observable<EleServerTime> getServerTime();
        Observable<EleOnlineExamInfo> getOnlineExamInfo(String projectId, String classId, int compId, int examId, int type);
        Observable<String> saveChoseCourse(String pid, String classUid, EleCoursePickSaveModel saveElemodel);
        Observable<String> addTrainingRating(String projectId, String targetId, EleTrainingRatingAddRatingRecord result);
        /**
         * Pages with boxed skipCount and maxResultCount, and also takes a user id and an int
         * scene.
         */
        Observable<EleTrainingRatingListFromCloud> fetchTrainingRatingList(String projectId, String targetId, Integer skipCount, Integer maxResultCount, String userId, int scene);
        Observable<EleTrainLearners> getTrainLearners(String projectId, String trainId, int offset, int limit);
        Observable<EleTrainRankCollection> getTrainRankBoardLastWeek(String projectId, String trainId);
        Observable<String> autoEntroll(String projectId, int trainId);
    }
}
