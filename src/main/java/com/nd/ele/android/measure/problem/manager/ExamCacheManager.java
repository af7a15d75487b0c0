/*
 * Singleton holding the configuration and question id order of an e-learning answering. create
 * sets both, onSaveInstanceState writes the ids into the bundle, and a later create with that
 * bundle puts them back.
 */
package com.nd.ele.android.measure.problem.manager;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * What the answering of an e-learning paper keeps: its configuration and the paper's question ids
 * in order, kept across recreation.
 */
public class ExamCacheManager {

    private static final ExamCacheManager INSTANCE = new ExamCacheManager();
    private static final String KEY_QUIZ_IDS = "EXAM_QUIZ_IDS";

    private MeasureProblemConfig mMeasureProblemConfig;
    private final ArrayList<String> mQuizIds = new ArrayList<>();

    public static ExamCacheManager getInstance() {
        return INSTANCE;
    }

    public void create(MeasureProblemConfig config, Bundle data) {
        mMeasureProblemConfig = config;
        // The bundle must not be null; when it holds no ids the current list is kept.
        ArrayList<String> ids = data.getStringArrayList(KEY_QUIZ_IDS);
        if (ids != null) {
            setQuizIds(ids);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList(KEY_QUIZ_IDS, mQuizIds);
    }

    public void clearCache() {
        // Only the ids are cleared; the configuration stays.
        mQuizIds.clear();
    }

    public MeasureProblemConfig getMeasureProblemConfig() {
        return mMeasureProblemConfig;
    }

    public List<String> getQuizIds() {
        // The live list, so later setQuizIds or clearCache calls show through to callers holding
        // it.
        return mQuizIds;
    }

    public void setQuizIds(List<String> quizIds) {
        mQuizIds.clear();
        mQuizIds.addAll(quizIds);
    }
}
