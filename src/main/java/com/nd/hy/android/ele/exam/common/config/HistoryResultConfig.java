/*
 * Configuration for the history result page: the exam id, user custom data, the CMP address of the
 * result page and the problem type. No setters exist, so values can only be set through Builder,
 * whose private apply copies its fields into a fresh instance inside build(). Fields the builder
 * never set stay null. The class is Serializable, and because mMeasureProblemType is not
 * transient, serializing it also needs MeasureProblemType to be serializable.
 */
package com.nd.hy.android.ele.exam.common.config;

import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;

import java.io.Serializable;

/**
 * 历史成绩页配置类
 */
public class HistoryResultConfig implements Serializable {
    /**
     * 考试ID
     */
    private String mExamId;
    /**
     * 用户自定义数据
     */
    private String mCustomData;

    /**
     * 结果页Cmp地址
     */
    private String mResultPageCmp;

    /**
     * 兼容训练测量功能
     */
    private MeasureProblemType mMeasureProblemType;


    public String getExamId() {
        return mExamId;
    }


    public String getCustomData() {
        return mCustomData;
    }

    public String getResultPageCmp() {
        return mResultPageCmp;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    /**
     * A builder can be reused. Each build() returns a new instance holding the values set so far,
     * so changing the builder later does not touch configs already built.
     */
    public static class Builder {

        private String mExamId;

        private String mCustomData;

        private String mResultPageCmp;

        private MeasureProblemType mMeasureProblemType;


        /**
         * This is the only place where the outer class's private fields are written, which works
         * because Builder is nested inside it. A new field must be copied here, or it stays null
         * in every built config.
         */
        private void apply(HistoryResultConfig historyResultConfig) {
            historyResultConfig.mExamId = mExamId;
            historyResultConfig.mCustomData = mCustomData;
            historyResultConfig.mResultPageCmp = mResultPageCmp;
            historyResultConfig.mMeasureProblemType = mMeasureProblemType;

        }

        public HistoryResultConfig.Builder setExamId(String examId) {
            mExamId = examId;
            return this;
        }


        public HistoryResultConfig.Builder setCustomData(String customData) {
            mCustomData = customData;
            return this;
        }


        public HistoryResultConfig.Builder setResultPageCmp(String resultPageCmp) {
            mResultPageCmp = resultPageCmp;
            return this;
        }


        public HistoryResultConfig.Builder setMeasureProblemType(MeasureProblemType measureProblemType) {
            mMeasureProblemType = measureProblemType;
            return this;
        }


        /**
         * Nothing is validated, so a config built with no setters called has every field null.
         */
        public HistoryResultConfig build() {
            HistoryResultConfig historyResultConfig = new HistoryResultConfig();
            apply(historyResultConfig);
            return historyResultConfig;
        }


    }
}
