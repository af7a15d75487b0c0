/*
 * Starts ProblemActivity in video mode, which makes it play the given config with
 * VideoDramaDirector.
 */
package com.nd.ele.android.measure.problem.video.provider;

import android.content.Context;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.view.ProblemActivity;

/**
 * Opens the answering page for a video exercise.
 */
public final class VideoProblemProvider {

    private VideoProblemProvider() {
    }

    public static void response(Context context, MeasureProblemConfig config) {
        ProblemActivity.start(context, config, ProblemActivity.MODE_VIDEO);
    }
}
