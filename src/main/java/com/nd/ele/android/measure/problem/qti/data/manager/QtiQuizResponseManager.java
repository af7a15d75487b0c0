/*
 * Loads the QTI quizzes to answer by delegating to ExamQuizManager.getResponseQuizzes, which
 * requests only the missing quizzes of the page that starts at quizIndex.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamQuizManager;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;

/**
 * Loads the QTI quizzes to answer.
 */
public final class QtiQuizResponseManager {

    private QtiQuizResponseManager() {
    }

    public static Observable<Boolean> getResponseQuizzes(ProblemContext problemContext, MeasureProblemConfig config, int quizIndex) {
        return ExamQuizManager.getResponseQuizzes(problemContext, config, quizIndex);
    }
}
