/*
 * Holds the assessment service's base URL in a process-wide instance: a Builder fills one config,
 * setInstance publishes it, and getInstance returns it, or null until setInstance has run.
 */
package com.nd.hy.android.e.exam.center.data.config;

/**
 * Where the exam center's data layer finds the assessment service.
 */
public class ExamCenterDataConfig {

    private static ExamCenterDataConfig sInstance;

    private String mBaseUrl;

    public static ExamCenterDataConfig getInstance() {
        return sInstance;
    }

    public static void setInstance(ExamCenterDataConfig config) {
        sInstance = config;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public static class Builder {
        private final ExamCenterDataConfig mConfig = new ExamCenterDataConfig();

        public Builder setBaseUrl(String baseUrl) {
            mConfig.mBaseUrl = baseUrl;
            return this;
        }

        /**
         * Returns the same object on every call, so later setBaseUrl calls on this builder also
         * change a config that was already published.
         */
        public ExamCenterDataConfig build() {
            return mConfig;
        }
    }
}
