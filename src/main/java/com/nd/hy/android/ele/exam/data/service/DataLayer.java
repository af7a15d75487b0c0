/*
 * Bundles the two service interfaces the exam pages use, fixed at construction and handed out by
 * getters. ProblemService covers one exam session: the exam's detail, prepare, start, saving and
 * reading answers, submitting, and results and analyses, plus answers and marks kept locally.
 * ExamService covers the paged history, exercise and exam lists and the rankings. Every call
 * except getServerDate returns an rx Observable. ExamManager is one ExamService, built on the REST
 * interface.
 */
package com.nd.hy.android.ele.exam.data.service;

import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.data.model.HistoryPageResult;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.ele.exam.data.model.ProjectInfo;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;

import java.util.List;

import rx.Observable;

/**
 * The exam data layer: the answering service (exam service plus the local answer tables) and the
 * lists around an exam.
 */
public class DataLayer {

    /**
     * Both services are final, so they cannot be swapped after construction; the getters always
     * hand out the same two instances.
     */
    private final ProblemService mProblemService;
    private final ExamService mExamService;

    public DataLayer(ProblemService problemService, ExamService examService) {
        mProblemService = problemService;
        mExamService = examService;
    }

    public ProblemService getProblemService() {
        return mProblemService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public interface ProblemService {
        /**
         * A plain long rather than an Observable, so callers get the value directly instead of
         * subscribing for it.
         */
        long getServerDate();

        Observable<ExamDetail> getExamDetail(String examId);

        Observable<UserExam> getUserExam(String examId, String sessionId);

        /**
         * prepareExam takes the exam id and the caller's custom data but no session id; the
         * session calls below take both an exam id and a session id.
         */
        Observable<UserExam> prepareExam(String examId, PrepareExamBody prepareExamBody);

        Observable<UserExam> starExam(String examId, String sessionId);

        Observable<UploadInfo> getUploadInfo(String examId, String sessionId);

        Observable<List<Question>> getPaperQuestions(String examId, String paperId, List<String> questionIds);

        /**
         * Most remote calls come as a plain and a V2 form with the same parameters. The analysis
         * and question-answer pairs differ in their element type: AnalyseDetail for the plain
         * form, QtiAnalyseDetail for V2.
         */
        Observable<String> saveAnswerInfoListToRemote(String examId, String sessionId, List<AnswerInfo> answerInfoList);

        Observable<String> saveAnswerInfoListToRemoteV2(String examId, String sessionId, List<AnswerInfo> answerInfoList);

        Observable<List<AnswerInfo>> getRemoteAnswerInfoList(String examId, String sessionId, List<String> questionIds);

        Observable<List<AnswerInfo>> getRemoteAnswerInfoListV2(String examId, String sessionId, List<String> questionIds);

        Observable<UserExam> submitExam(String examId, String sessionId, boolean isAutoSubmit);

        Observable<List<AnswerResultInfo>> getAnswerResultList(String examId, String sessionId, List<String> questionIds);

        Observable<List<AnswerResultInfo>> getAnswerResultListV2(String examId, String sessionId, List<String> questionIds);

        Observable<List<AnalyseDetail>> getAnalyseDetailList(String examId, String sessionId, List<String> questionIds);

        Observable<List<QtiAnalyseDetail>> getAnalyseDetailListV2(String examId, String sessionId, List<String> questionIds);

        Observable<List<AnalyseDetail>> getQuestionAndAnswers(String examId, String sessionId, List<String> questionIds);

        Observable<List<QtiAnalyseDetail>> getQuestionAndAnswersV2(String examId, String sessionId, List<String> questionIds);

        Observable<String> correctQuestion(String examId, List<CorrectQuestion> correctQuestionList);

        Observable<ProjectInfo> getProjectId(String projectId);

        Observable<ModuleSettings> getModuleSettings(int projectId);

        /**
         * The Db and local calls work on answers and marks stored by exam and session.
         * deleteDbAnswerInfo is also scoped by question ids, while clearLocalUserMark takes an
         * exam id alone.
         */
        Observable<Boolean> saveAnswerInfoToDb(AnswerInfo answerInfo);

        Observable<List<AnswerInfo>> getDbAnswerInfoList(String examId, String sessionId);

        Observable<Boolean> deleteDbAnswerInfo(String examId, String sessionId, List<String> questionIds);

        Observable<Boolean> saveLocalUserMark(AnswerMarkInfo markInfo);

        Observable<Boolean> clearLocalUserMark(String examId);

        Observable<List<AnswerMarkInfo>> getLocalUserMark(String examId, String sessionId);
    }

    public interface ExamService {
        /**
         * page and size are passed through to the paged requests; their base and limits are not
         * set here.
         */
        Observable<HistoryPageResult> getHistoryResultList(String examId, String userId, int page, int size);

        Observable<ExercisePageResult> getExerciseList(int page, int size);

        Observable<ExercisePageResult> getExamList(int page, int size);

        Observable<List<UserExamRanking>> getExamRanking(String examId, String rankingType, String sessionId);
    }
}
