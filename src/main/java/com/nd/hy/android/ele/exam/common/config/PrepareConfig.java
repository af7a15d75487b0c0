/*
 * Parameters needed to start an exam: the exam id, whether progress updates are received, custom
 * data and the problem type. Values can only be set through Builder, which copies its fields into
 * a new instance in build() via the private apply. Unset strings and the type stay null, and the
 * progress flag defaults to false. Serializing it also needs MeasureProblemType to be
 * serializable, because that field is not transient.
 */
package com.nd.hy.android.ele.exam.common.config;

import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;

import java.io.Serializable;

/**
 * 开始执行考试必要的参数
 */
public class PrepareConfig implements Serializable {
    /**
     * 考试ID
     */
    private String  mExamId;

    /**
     * 设置是否接收进度信息
     */
    private boolean mIsReceiverProgress;

    /**
     * 考试中所需要的自定义参数
     */
    private String  mCustomData;

    /**
     * 兼容训练测量功能
     */
    private MeasureProblemType mMeasureProblemType;


    public String getExamId() {
        return mExamId;
    }


    public boolean isReceiverProgress() {
        return mIsReceiverProgress;
    }


    public String getCustomData() {
        return mCustomData;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public static class Builder {

        private String  mExamId;

        private boolean mIsReceiverProgress;
        private String  mCustomData;

        private MeasureProblemType mMeasureProblemType;

        /**
         * This is the only writer of the config's private fields. A field added to both classes
         * but not copied here keeps its default value.
         */
        private void apply(PrepareConfig prepareConfig) {
            prepareConfig.mExamId = mExamId;
            prepareConfig.mIsReceiverProgress = mIsReceiverProgress;
            prepareConfig.mCustomData = mCustomData;
            prepareConfig.mMeasureProblemType = mMeasureProblemType;

        }

        public Builder setExamId(String examId) {
            mExamId = examId;
            return this;
        }

        /**
         * If this is never called, the built config reports false from isReceiverProgress.
         */
        public Builder setReceiverProgress(boolean isReceive) {
            mIsReceiverProgress = isReceive;
            return this;
        }

        public Builder setCustomData(String customData) {
            mCustomData = customData;
            return this;
        }

        public Builder setMeasureProblemType(MeasureProblemType measureProblemType) {
            mMeasureProblemType = measureProblemType;
            return this;
        }
        /**
         * Each call creates a new instance, so one builder can produce several configs without
         * them sharing state.
         */
        public PrepareConfig build() {
            PrepareConfig prepareConfig = new PrepareConfig();
            apply(prepareConfig);
            return prepareConfig;
        }
    }
}
