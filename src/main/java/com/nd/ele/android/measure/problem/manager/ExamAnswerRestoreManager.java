/*
 * Moves answers out of the quiz player: one position's answer into the local table, a whole
 * session's answers to the exam service, and marked corrections. Positions map to question ids
 * through the problem context's index and the paper's quiz id list from ExamPaperManager, so that
 * list must be laid out before any save.
 */
package com.nd.ele.android.measure.problem.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Keeps answers: each answered quiz in the local table, and the kept answers sent to the exam
 * service.
 */
public final class ExamAnswerRestoreManager {

    private ExamAnswerRestoreManager() {
    }

    public static Observable<Boolean> saveSingleAnswerToDb(ProblemContext problemContext, MeasureProblemConfig config, int quizPosition) {
        AnswerInfo info = toAnswerInfo(problemContext, config, quizPosition);
        // With no answer or an out-of-range index it emits false and writes nothing.
        return info == null ? Observable.just(false) : ExamDataLayerHelper.INSTANCE.getProblemService().saveAnswerInfoToDb(info);
    }

    /** The answer given at a position, or null. */
    private static AnswerInfo toAnswerInfo(ProblemContext problemContext, MeasureProblemConfig config, int quizPosition) {
        Answer answer = problemContext.getUserAnswer(quizPosition);
        // The player position becomes an index into the paper's id list; for example, index 2 of
        // ids [q1, q2, q3] saves under q3.
        int index = problemContext.getQuizIndexByPosition(quizPosition);
        List<String> ids = ExamPaperManager.getQuizIds(config);
        return answer == null || index < 0 || index >= ids.size() ? null : DataTransform.toAnswerInfo(config, ids.get(index), answer);
    }

    /**
     * Sends every kept answer of the session; true also when none is kept. A barrier paper keeps
     * none in the local table: its answers are those of the problem context.
     */
    public static Observable<Boolean> saveAnswerToRemote(ProblemContext problemContext, final MeasureProblemConfig config, boolean isSubmit) {
        final DataLayer.ProblemService service = ExamDataLayerHelper.INSTANCE.getProblemService();
        Observable<List<AnswerInfo>> kept = service.getDbAnswerInfoList(config.getExamId(), config.getSessionId());
        // For a barrier round the table query is replaced by an in-memory list of every position
        // that has an answer. That list is built now, at call time, rather than at subscription.
        if (config.getMeasureProblemType() == MeasureProblemType.PASS_BARRIER) {
            List<AnswerInfo> given = new ArrayList<>();
            for (int position = 0; position < problemContext.getCurrentQuizCount(); position++) {
                AnswerInfo info = toAnswerInfo(problemContext, config, position);
                if (info != null) {
                    given.add(info);
                }
            }
            kept = Observable.just(given);
        }
        return kept
                .flatMap(new Func1<List<AnswerInfo>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<AnswerInfo> answers) {
                        // With nothing to send it emits true without a network call.
                        if (answers.isEmpty()) {
                            return Observable.just(true);
                        }
                        // QTI papers use the V2 endpoint; the reply text is ignored and success
                        // maps to true, while a failure reaches the subscriber as an error.
                        Observable<String> sent = ExamPaperManager.isQti(config)
                                ? service.saveAnswerInfoListToRemoteV2(config.getExamId(), config.getSessionId(), answers)
                                : service.saveAnswerInfoListToRemote(config.getExamId(), config.getSessionId(), answers);
                        return sent.map(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                return true;
                            }
                        });
                    }
                });
    }

    public static Observable<Boolean> saveCorrectQuestionToRemote(ProblemContext problemContext, MeasureProblemConfig config,
                                                                  List<CorrectQuestion> correctQuestionList) {
        // Only the exam id goes with the corrections, no session id; the reply maps to true.
        return ExamDataLayerHelper.INSTANCE.getProblemService().correctQuestion(config.getExamId(), correctQuestionList)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return true;
                    }
                });
    }
}
