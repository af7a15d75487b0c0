// Stand-in for the ND e-learning search-tag library: the platform it is set up with (the environment).
package com.nd.hy.android.search.tag.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EleSearchTagPlatform {

    private ProtocolConstant.ENV_TYPE mEnvironment;

    public ProtocolConstant.ENV_TYPE getEnvironment() {
        return mEnvironment;
    }

    public static class Builder {
        private final EleSearchTagPlatform mPlatform = new EleSearchTagPlatform();

        public Builder setEnvironment(ProtocolConstant.ENV_TYPE environment) {
            mPlatform.mEnvironment = environment;
            return this;
        }

        public EleSearchTagPlatform build() {
            return mPlatform;
        }
    }
}
