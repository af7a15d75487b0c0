/*
 * Keeps QTI answers by delegating to ExamAnswerRestoreManager: one answer, by position, goes to
 * the local database, or all answers go to the remote store, with isSubmit passed through
 * unchanged.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamAnswerRestoreManager;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;

/**
 * Keeps the answers of a QTI session.
 */
public final class QtiAnswerRestoreManager {

    private QtiAnswerRestoreManager() {
    }

    public static Observable<Boolean> saveSingleAnswerToDb(ProblemContext problemContext, MeasureProblemConfig config, int quizPosition) {
        return ExamAnswerRestoreManager.saveSingleAnswerToDb(problemContext, config, quizPosition);
    }

    public static Observable<Boolean> saveAnswerToRemote(ProblemContext problemContext, MeasureProblemConfig config, boolean isSubmit) {
        return ExamAnswerRestoreManager.saveAnswerToRemote(problemContext, config, isSubmit);
    }
}
