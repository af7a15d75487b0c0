/*
 * Holds the state of the current QTI answering in one static instance that other managers read
 * through getInstance. setInstance swaps that instance, falling back to a fresh empty one on null,
 * and clearCache replaces it with a fresh one, so references taken earlier keep the old data. The
 * id and marked-index lists are final and handed out as the live lists, so callers change them in
 * place.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.ProjectInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the answering of a QTI paper keeps: its configuration, the paper's question ids in order,
 * the questions marked on the answer card, the resource path and the project.
 */
public class QtiCacheManager implements Serializable {

    /**
     * Never null: both setInstance and clearCache put a new instance in place of null.
     */
    private static QtiCacheManager sInstance = new QtiCacheManager();

    private MeasureProblemConfig mMeasureProblemConfig;
    private final ArrayList<String> mQuizIds = new ArrayList<>();
    private final ArrayList<Integer> mMarkedIndexes = new ArrayList<>();
    private String mRefPath;
    private ProjectInfo mProjectInfo;

    public static QtiCacheManager getInstance() {
        return sInstance;
    }

    public static void setInstance(QtiCacheManager instance) {
        sInstance = instance == null ? new QtiCacheManager() : instance;
    }

    public static void clearCache() {
        sInstance = new QtiCacheManager();
    }

    public MeasureProblemConfig getMeasureProblemConfig() {
        return mMeasureProblemConfig;
    }

    public void setMeasureProblemConfig(MeasureProblemConfig config) {
        mMeasureProblemConfig = config;
    }

    public List<String> getQuizIds() {
        return mQuizIds;
    }

    public void setQuizIds(List<String> quizIds) {
        // Copies the given ids into the kept list, so later changes to the argument do not reach
        // the cache; a null argument throws.
        mQuizIds.clear();
        mQuizIds.addAll(quizIds);
    }

    public List<Integer> getMarkedIndexes() {
        return mMarkedIndexes;
    }

    public String getRefPath() {
        return mRefPath;
    }

    public void setRefPath(String refPath) {
        mRefPath = refPath;
    }

    public ProjectInfo getProjectInfo() {
        return mProjectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        mProjectInfo = projectInfo;
    }
}
