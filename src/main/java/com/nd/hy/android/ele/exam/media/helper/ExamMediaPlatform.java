/*
 * Carries the environment type for quiz media. A Builder fills one instance, and build hands back
 * that same instance, so later builder calls alter it. Without setEnvironment the environment is
 * null.
 */
package com.nd.hy.android.ele.exam.media.helper;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * The quiz media settings.
 */
public class ExamMediaPlatform {

    private ProtocolConstant.ENV_TYPE mEnvironment;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public static class Builder {
        private final ExamMediaPlatform mPlatform = new ExamMediaPlatform();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mPlatform.mEnvironment = environment;
            return this;
        }

        public ExamMediaPlatform build() {
            return mPlatform;
        }
    }
}
