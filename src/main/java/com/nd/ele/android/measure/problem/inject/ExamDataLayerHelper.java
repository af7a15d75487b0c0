package com.nd.ele.android.measure.problem.inject;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.manager.ExamManager;
import com.nd.hy.android.ele.exam.data.service.manager.ProblemManager;

/**
 * The exam data layer the answering flow and the exam pages share.
 */
public enum ExamDataLayerHelper {
    INSTANCE;

    private final DataLayer mDataLayer = new DataLayer(new ProblemManager(), new ExamManager());

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    public DataLayer.ProblemService getProblemService() {
        return mDataLayer.getProblemService();
    }
}
