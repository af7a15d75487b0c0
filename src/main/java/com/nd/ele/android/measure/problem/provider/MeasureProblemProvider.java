package com.nd.ele.android.measure.problem.provider;

import android.content.Context;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.view.ProblemActivity;

/**
 * Opens the answering page, to answer an exam or to analyse a finished session.
 */
public final class MeasureProblemProvider {

    private MeasureProblemProvider() {
    }

    public static void responseExam(Context context, MeasureProblemConfig config) {
        ProblemActivity.start(context, config, ProblemActivity.MODE_RESPONSE);
    }

    public static void analyseExam(Context context, MeasureProblemConfig config) {
        ProblemActivity.start(context, config, ProblemActivity.MODE_ANALYSE);
    }
}
