/*
 * Loads QTI quizzes with their standard answers. The page form delegates to
 * ExamQuizManager.getAnalyseQuizzes. getQuestionAndAnswers asks the V2 question-and-answers call
 * for every id of the cached QTI paper at once and places each returned question by its paper
 * index.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.DataTransform;
import com.nd.ele.android.measure.problem.manager.ExamQuizManager;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads QTI quizzes with their standard answers: a page for analysis, or every quiz at once for
 * answering one by one with the answer shown (brush).
 */
public final class QtiQuizAnalyseManager {

    private QtiQuizAnalyseManager() {
    }

    public static Observable<Boolean> getAnalyseQuizzes(ProblemContext problemContext, MeasureProblemConfig config, int quizIndex) {
        return ExamQuizManager.getAnalyseQuizzes(problemContext, config, quizIndex);
    }

    public static Observable<Boolean> getQuestionAndAnswers(final ProblemContext problemContext, final MeasureProblemConfig config) {
        // Only each detail's question is used, and true is emitted once all are placed. The ids
        // come from QtiCacheManager, so they must be set before this is called.
        return ExamDataLayerHelper.INSTANCE.getProblemService()
                .getQuestionAndAnswersV2(config.getExamId(), config.getSessionId(), QtiPaperManager.getQuizIds())
                .map(new Func1<List<QtiAnalyseDetail>, Boolean>() {
                    @Override
                    public Boolean call(List<QtiAnalyseDetail> details) {
                        for (QtiAnalyseDetail detail : details) {
                            ExamQuizManager.setQuiz(problemContext, config, DataTransform.toQuiz(detail.getQuestion()));
                        }
                        return true;
                    }
                });
    }
}
