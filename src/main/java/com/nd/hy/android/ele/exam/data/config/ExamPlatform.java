/*
 * Holds the exam component's settings in one process-wide instance, which setInstance installs and
 * getInstance reads; getInstance returns null before that. The Builder writes each setting into
 * the single ExamPlatform it owns, and build hands that same object back.
 */
package com.nd.hy.android.ele.exam.data.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * The exam component's settings: environment, page host, service addresses and how often answers
 * are sent while answering (every so many seconds, or every so many questions).
 */
public class ExamPlatform {

    private static ExamPlatform sInstance;

    /**
     * Null unless setEnvironment is called on the builder.
     */
    private ProtocolConstant.ENV_TYPE mEnvironment;
    private String mCmpHost;
    private String mBaseUrl;
    private String mResGatewayBaseUrl;
    private String mWebFrontBaseUrl;
    /**
     * Both submit intervals are 0 when their setter is never called.
     */
    private int mSubmitAnswerIntervalTime;
    private int mSubmitAnswerIntervalSubjects;

    public static ExamPlatform getInstance() {
        return sInstance;
    }

    public static void setInstance(ExamPlatform examPlatform) {
        sInstance = examPlatform;
    }

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public String getCmpHost() {
        return mCmpHost;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getResGatewayBaseUrl() {
        return mResGatewayBaseUrl;
    }

    public String getWebFrontBaseUrl() {
        return mWebFrontBaseUrl;
    }

    public int getSubmitAnswerIntervalTime() {
        return mSubmitAnswerIntervalTime;
    }

    public int getSubmitAnswerIntervalSubjects() {
        return mSubmitAnswerIntervalSubjects;
    }

    public static class Builder {
        /**
         * Setters called after build still change the object build returned, and a second build
         * returns the same instance.
         */
        private final ExamPlatform mPlatform = new ExamPlatform();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mPlatform.mEnvironment = environment;
            return this;
        }

        public Builder setCmpHost(String cmpHost) {
            mPlatform.mCmpHost = cmpHost;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            mPlatform.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setResGatewayBaseUrl(String resGatewayBaseUrl) {
            mPlatform.mResGatewayBaseUrl = resGatewayBaseUrl;
            return this;
        }

        public Builder setWebFrontBaseUrl(String webFrontBaseUrl) {
            mPlatform.mWebFrontBaseUrl = webFrontBaseUrl;
            return this;
        }

        /**
         * Stored as given with no range check, so zero or a negative value is kept unchanged.
         */
        public Builder setSubmitAnswerIntervalTime(int seconds) {
            mPlatform.mSubmitAnswerIntervalTime = seconds;
            return this;
        }

        public Builder setSubmitAnswerIntervalSubjects(int subjects) {
            mPlatform.mSubmitAnswerIntervalSubjects = subjects;
            return this;
        }

        public ExamPlatform build() {
            return mPlatform;
        }
    }
}
