/*
 * Feeds a session's answers back into the problem context and picks the starting quiz. Answers
 * come from the exam service, from the local table, or as marked results, and each source picks
 * the QTI V2 or the plain endpoint by paper type. Every record is placed by matching its question
 * id against the paper's quiz id list and turning that index into a player position. The start
 * position is computed only after the answers are in place.
 */
package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Puts a session's earlier answers into the answering, and picks the quiz to start at.
 */
public final class ExamAnswerTransformManager {

    private ExamAnswerTransformManager() {
    }

    /**
     * The answers sent before, then (obtain type 0) the ones kept here and not sent yet over them;
     * the start is the first quiz without an answer.
     */
    public static Observable<Integer> getResponseUserAnswerAndStartPosition(final ProblemContext problemContext,
                                                                            final MeasureProblemConfig config, int answerObtainType) {
        // The map runs after the answers are set, so the start position sees them.
        return loadUserAnswers(problemContext, config, answerObtainType).map(new Func1<Boolean, Integer>() {
            @Override
            public Integer call(Boolean loaded) {
                return getStartPosition(problemContext);
            }
        });
    }

    /** The marking of each answer; the analysis starts at the first quiz. */
    public static Observable<Integer> getAnalyseUserAnswerAndStartPosition(final ProblemContext problemContext, final MeasureProblemConfig config) {
        return loadAnswerResults(problemContext, config).map(new Func1<Boolean, Integer>() {
            @Override
            public Integer call(Boolean loaded) {
                // Analysis always opens at position zero, whatever was answered.
                return 0;
            }
        });
    }

    public static Observable<Boolean> loadUserAnswers(final ProblemContext problemContext, final MeasureProblemConfig config,
                                                      final int answerObtainType) {
        DataLayer.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        List<String> quizIds = ExamPaperManager.getQuizIds(config);
        Observable<List<AnswerInfo>> remote = ExamPaperManager.isQti(config)
                ? service.getRemoteAnswerInfoListV2(config.getExamId(), config.getSessionId(), quizIds)
                : service.getRemoteAnswerInfoList(config.getExamId(), config.getSessionId(), quizIds);
        // Only obtain type 0 reads the local table; any other type zips with a null list, which
        // putAnswers skips.
        Observable<List<AnswerInfo>> local = answerObtainType == 0
                ? service.getDbAnswerInfoList(config.getExamId(), config.getSessionId())
                : Observable.<List<AnswerInfo>>just(null);
        // zip waits for both sources and fails if either fails. Remote answers go in first and
        // local ones after, so for the same question the local answer replaces the sent one.
        return Observable.zip(remote, local, new Func2<List<AnswerInfo>, List<AnswerInfo>, Boolean>() {
            @Override
            public Boolean call(List<AnswerInfo> remoteAnswers, List<AnswerInfo> localAnswers) {
                putAnswers(problemContext, config, remoteAnswers);
                putAnswers(problemContext, config, localAnswers);
                return true;
            }
        });
    }

    public static Observable<Boolean> loadAnswerResults(final ProblemContext problemContext, final MeasureProblemConfig config) {
        DataLayer.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        List<String> quizIds = ExamPaperManager.getQuizIds(config);
        Observable<List<AnswerResultInfo>> results = ExamPaperManager.isQti(config)
                ? service.getAnswerResultListV2(config.getExamId(), config.getSessionId(), quizIds)
                : service.getAnswerResultList(config.getExamId(), config.getSessionId(), quizIds);
        return results.map(new Func1<List<AnswerResultInfo>, Boolean>() {
            @Override
            public Boolean call(List<AnswerResultInfo> list) {
                // The id list is read again when the results arrive, so it reflects the cache at
                // that time.
                List<String> ids = ExamPaperManager.getQuizIds(config);
                for (AnswerResultInfo result : list) {
                    // A question id not on the paper gives index -1; any record whose position
                    // comes back negative is skipped.
                    int position = ExamQuizManager.positionOf(problemContext, ids.indexOf(result.getQuestionId()));
                    if (position >= 0) {
                        Answer answer = DataTransform.toAnswer(problemContext.getQuiz(position), result.getSubAnswerInfos());
                        // The marking flag from the service rides on the rebuilt answer.
                        answer.setRight(result.getCorrect());
                        problemContext.setUserAnswer(position, answer);
                    }
                }
                return true;
            }
        });
    }

    /** The first quiz without an answer, or the first quiz when all have one. */
    public static int getStartPosition(ProblemContext problemContext) {
        for (int position = 0; position < problemContext.getCurrentQuizCount(); position++) {
            Answer answer = problemContext.getUserAnswer(position);
            // A null answer or one not done counts as unanswered. For example, with done answers
            // at 0 and 1 and none at 2, the start is 2; with all five done, it falls back to 0.
            if (answer == null || !answer.isDone()) {
                return position;
            }
        }
        return 0;
    }

    private static void putAnswers(ProblemContext problemContext, MeasureProblemConfig config, List<AnswerInfo> answers) {
        // A null list, as from an obtain type other than 0, changes nothing.
        if (answers == null) {
            return;
        }
        List<String> ids = ExamPaperManager.getQuizIds(config);
        for (AnswerInfo info : answers) {
            int position = ExamQuizManager.positionOf(problemContext, ids.indexOf(info.getQuestionId()));
            if (position >= 0) {
                // Each record replaces whatever answer the position held.
                problemContext.setUserAnswer(position, DataTransform.toAnswer(problemContext.getQuiz(position), info.getSubAnswerInfos()));
            }
        }
    }
}
