/*
 * Drives the answer-analysis mode on top of the base flow. Start sets up quiz ids and the answer
 * card, fetches the user's answers for analysis, builds the error-analysis paper and picks the
 * start position. Preparing a quiz loads its analysis data and never replaces the config.
 */
package com.nd.ele.android.measure.problem.qti.data.director;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamPrepareManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerAnalyseManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerResponseManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiQuizAnalyseManager;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;
import rx.functions.Func1;

/**
 * 答题解析的director
 *
 */
public class QtiDramaAnalyseDirector extends BaseQtiDramaDirector {


    public QtiDramaAnalyseDirector(MeasureProblemConfig problemConfig, Bundle savedInstanceState) {
        super(problemConfig,savedInstanceState);
    }

    @Override
    protected Observable<MeasureProblemConfig> getPrepareInfo(MeasureProblemConfig problemConfig) {
        // Uses the field rather than the argument; the base class passes that same field, so the
        // two match.
        return ExamPrepareManager.getAnalysePrepareInfo(mMeasureProblemConfig);
    }

    @Override
    protected Observable<Integer> onStart(final ProblemContext context) {

        // Runs before the answer fetch because the later steps work on the quiz ids and answer
        // card set up here.
        QtiPaperManager.initQuizIdAndAnswerCardInfo(context, mMeasureProblemConfig);

        return QtiAnswerAnalyseManager
                .getAnalyseUserAnswer(context, mMeasureProblemConfig)
                .map(new Func1<Boolean, Integer>() {
                    @Override
                    public Integer call(Boolean aBoolean) {
                        // The error-analysis paper is built only after the user answers have
                        // arrived, and the start position is computed from that paper.
                        QtiPaperManager.initErrorAnalysePaper(context);
                        return QtiAnswerResponseManager.getQuizStartPosition(context, mMeasureProblemConfig);
                    }
                });
    }

    @Override
    protected Observable<MeasureProblemConfig> onPrepareQuiz(final ProblemContext context, int quizIndex) {

        return QtiQuizAnalyseManager.getAnalyseQuizzes(context, mMeasureProblemConfig, quizIndex)
                .map(new Func1<Boolean, MeasureProblemConfig>() {
                    @Override
                    public MeasureProblemConfig call(Boolean quizzes) {
                        // Returning null tells the base class to keep the current config, so the
                        // READY event carries only the position.
                        return null;
                    }
                });
    }

}
