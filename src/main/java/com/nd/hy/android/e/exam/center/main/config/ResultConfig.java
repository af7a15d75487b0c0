/*
 * Carries the exam id, session id and history flag for the result screen. Instances are made only
 * through Builder. Being Serializable, an instance can be placed in an Android Bundle or Intent
 * extra.
 */
package com.nd.hy.android.e.exam.center.main.config;

import java.io.Serializable;

/**
 * 结果界面显示的参数
 */
public class ResultConfig implements Serializable {

    private String mExamId;

    private String mSessionId;

    /**
     * Defaults to false, so a config built without setFromHistory counts as not coming from
     * history.
     */
    private boolean mIsFromHistory;

    public static class Builder {

        private String mExamId;

        private String mSessionId;

        private boolean mIsFromHistory;

        /**
         * Copies the three values as they stand; an id that was never set stays null.
         */
        private void apply(ResultConfig measureConfig) {
            measureConfig.mExamId = mExamId;
            measureConfig.mSessionId = mSessionId;
            measureConfig.mIsFromHistory = mIsFromHistory;
        }

        /**
         * 设置考试id
         *
         * @param examId
         * @return
         */
        public Builder setExamId(String examId) {
            mExamId = examId;
            return this;
        }

        /**
         * 设置sessionId
         *
         * @param sessionId
         * @return
         */
        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        /**
         * 是否为历史结果
         *
         * @param isFromHistory
         * @return
         */
        public Builder setFromHistory(boolean isFromHistory) {
            mIsFromHistory = isFromHistory;
            return this;
        }

        /**
         * 构建{@link ResultConfig}
         *
         * @return
         */
        public ResultConfig build() {
            // Returns a fresh instance each time, so one builder can produce several independent
            // configs.
            ResultConfig config = new ResultConfig();
            apply(config);
            return config;
        }
    }

    /**
     * 获取考试id
     *
     * @return
     */
    public String getExamId() {
        return mExamId;
    }

    /**
     * 获取sessionId
     *
     * @return
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * @return 如果返回true,则是从历史记录过来
     */
    public boolean isFromHistory() {
        // True only when the builder had setFromHistory(true); otherwise false.
        return mIsFromHistory;
    }

}
