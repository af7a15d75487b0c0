/*
 * Gives the QTI analysis flow its marked answers by delegating to
 * ExamAnswerTransformManager.loadAnswerResults with the same context and configuration; nothing
 * QTI-specific happens here.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;

/**
 * The marked answers of a QTI session being analysed.
 */
public final class QtiAnswerAnalyseManager {

    private QtiAnswerAnalyseManager() {
    }

    public static Observable<Boolean> getAnalyseUserAnswer(ProblemContext problemContext, MeasureProblemConfig config) {
        return ExamAnswerTransformManager.loadAnswerResults(problemContext, config);
    }
}
