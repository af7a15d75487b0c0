/*
 * Holds the exam data layer's service addresses and platform type in one process-wide instance,
 * which setInstance installs and getInstance reads. The Builder fills a single config object.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.hy.android.ele.exam.data.common.PlatformType;

/**
 * Where the exam data layer finds the exam service and the resource gateway.
 */
public class ExamDataConfig {

    private static ExamDataConfig sInstance;

    private String mBaseUrl;
    private String mResGatewayBaseUrl;
    private PlatformType mPlatformType;

    /**
     * Null until setInstance is called.
     */
    public static ExamDataConfig getInstance() {
        return sInstance;
    }

    public static void setInstance(ExamDataConfig config) {
        sInstance = config;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getResGatewayBaseUrl() {
        return mResGatewayBaseUrl;
    }

    public PlatformType getPlatformType() {
        return mPlatformType;
    }

    public static class Builder {
        /**
         * Every setter writes into this one object and build returns it, so setters called after
         * build still change the built config.
         */
        private final ExamDataConfig mConfig = new ExamDataConfig();

        public Builder setBaseUrl(String baseUrl) {
            mConfig.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setResGatewayBaseUrl(String resGatewayBaseUrl) {
            mConfig.mResGatewayBaseUrl = resGatewayBaseUrl;
            return this;
        }

        public Builder setPlatformType(PlatformType platformType) {
            mConfig.mPlatformType = platformType;
            return this;
        }

        public ExamDataConfig build() {
            return mConfig;
        }
    }
}
