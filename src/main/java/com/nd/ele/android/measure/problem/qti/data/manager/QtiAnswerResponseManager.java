/*
 * Entry points for answering a QTI session. Earlier answers and the start position are delegated
 * to ExamAnswerTransformManager, while the answer-card marks are read from the local user mark
 * store through the problem service and copied into the shared QtiCacheManager instance.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The earlier answers and answer-card marks of a QTI session being answered.
 */
public final class QtiAnswerResponseManager {

    private QtiAnswerResponseManager() {
    }

    public static Observable<Boolean> getResponseUserAnswer(ProblemContext problemContext, MeasureProblemConfig config, int answerObtainType) {
        return ExamAnswerTransformManager.loadUserAnswers(problemContext, config, answerObtainType);
    }

    /**
     * Emits true once the marks are copied; problemContext is not used.
     */
    public static Observable<Boolean> getResponseAnswerMarkInfo(ProblemContext problemContext, MeasureProblemConfig config) {
        return ExamDataLayerHelper.INSTANCE.getProblemService().getLocalUserMark(config.getExamId(), config.getSessionId())
                .map(new Func1<List<AnswerMarkInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<AnswerMarkInfo> marks) {
                        // The cached list is cleared and refilled in place, so any holder of
                        // getMarkedIndexes sees the new marks; only question indexes are kept, in
                        // the order returned, duplicates included.
                        List<Integer> marked = QtiCacheManager.getInstance().getMarkedIndexes();
                        marked.clear();
                        for (AnswerMarkInfo mark : marks) {
                            marked.add(mark.getQuestionIndex());
                        }
                        return true;
                    }
                });
    }

    /**
     * config is not used; the position comes from the context alone.
     */
    public static int getQuizStartPosition(ProblemContext problemContext, MeasureProblemConfig config) {
        return ExamAnswerTransformManager.getStartPosition(problemContext);
    }
}
