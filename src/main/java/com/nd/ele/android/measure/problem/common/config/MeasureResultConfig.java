/*
 * Serializable settings for a measure result page: exam and session ids, measure and problem
 * types, custom data, a history flag and the result page cmp string. The nested Builder collects
 * values through chained setters. build creates a new config and copies all seven fields into it
 * through apply. The outer class exposes only getters, so a built config is not changed through
 * its own methods.
 */
package com.nd.ele.android.measure.problem.common.config;

import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.type.MeasureType;

import java.io.Serializable;

public class MeasureResultConfig implements Serializable {

    /**
     * 考试 id
     */
    private String mExamId;
    /**
     * 考试会话id
     */
    private String mSessionId;
    /**
     * 答题类型
     */
    private MeasureType mMeasureType;
    /**
     * 问题数据类型
     */
    private MeasureProblemType mMeasureProblemType;

    /**
     * 自定义数据
     */
    private String mCustomData;
    /**
     * 是否是历史查看
     */
    private boolean mIsFromHistory;

    /**
     * 结果页cmp
     */
    private String mResultPageCmp;

    public String getExamId() {
        return mExamId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Null unless setMeasureType was called, because this builder, unlike the problem-config
     * builder, gives the measure type no EXAM default.
     */
    public MeasureType getMeasureType() {
        return mMeasureType;
    }


    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    public String getCustomData() {
        return mCustomData;
    }

    /**
     * False unless setFromHistory(true) was called on the builder.
     */
    public boolean isFromHistory() {
        return mIsFromHistory;
    }

    public String getResultPageCmp() {
        return mResultPageCmp;
    }


    public static class Builder {
        private String mExamId;
        private String mSessionId;
        /**
         * Starts null; there is no default here, unlike the EXAM default in
         * MeasureProblemConfig.Builder.
         */
        private MeasureType mMeasureType;
        private MeasureProblemType mMeasureProblemType;
        private String mCustomData;
        private boolean mIsFromHistory;
        private String mResultPageCmp;

        /**
         * Copies each of the seven builder fields onto config. A new field must be copied here
         * too, or it stays null or false in every built config.
         */
        private void apply(MeasureResultConfig config) {
            config.mExamId = this.mExamId;
            config.mSessionId = this.mSessionId;
            config.mMeasureType = this.mMeasureType;
            config.mMeasureProblemType = this.mMeasureProblemType;
            config.mCustomData = this.mCustomData;
            config.mIsFromHistory = this.mIsFromHistory;
            config.mResultPageCmp = this.mResultPageCmp;
        }

        public Builder setExamId(String examId) {
            this.mExamId = examId;
            return this;
        }

        public Builder setSessionId(String sessionId){
            this.mSessionId = sessionId;
            return this;
        }

        public Builder setMeasureType(MeasureType measureType) {
            this.mMeasureType = measureType;
            return this;
        }

        public Builder setMeasureProblemType(MeasureProblemType measureProblemType) {
            this.mMeasureProblemType = measureProblemType;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.mCustomData = customData;
            return this;
        }

        public Builder setFromHistory(boolean fromHistory) {
            this.mIsFromHistory = fromHistory;
            return this;
        }

        /**
         * Stores the string unchanged; no check is made for null or empty values.
         */
        public Builder setResultPageCmp(String resultCmp) {
            this.mResultPageCmp = resultCmp;
            return this;
        }

        /**
         * Each call gives a new config from the builder's current values, so one builder can
         * produce several configs, and later setter calls do not affect configs that are already
         * built.
         */
        public MeasureResultConfig build() {
            MeasureResultConfig config = new MeasureResultConfig();
            apply(config);
            return config;
        }
    }
}
