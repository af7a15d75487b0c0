/*
 * Names the server environments the search requests can target; each constant returns a base URL
 * and reports whether a mock replaces the network. EleSearchDataModule reads the selected constant
 * when it builds ClientApi.
 */
package com.nd.hy.ele.android.search.request.config;

public enum EleSearchUrlPlatform implements BaseUrlPlatform {

    /**
     * The only constant whose isMock is true; it returns the dev URL, but EleSearchDataModule
     * never builds a network client when isMock holds.
     */
    MOCK {
        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return true;
        }
    },
    DEV {
        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    }
    , TEST {
        @Override
        public String getBaseUrl() {
            return TEST_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    }
    , PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return FORMAL_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    }
    , RELEASE {
        @Override
        public String getBaseUrl() {
            return RELEASE_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    }
    , AWS {
        @Override
        public String getBaseUrl() {
            return AWS_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    }
    , DYEJIA {
        @Override
        public String getBaseUrl() {
            return DYEJIA_BASE_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    };

    /**
     * These are compile-time constants read only inside getBaseUrl, so referring to them from the
     * constant bodies above is legal.
     */
    private static final String DEV_BASE_URL = "http://api-dev.example/";
    private static final String TEST_BASE_URL = "http://api-test.example/";
    private static final String FORMAL_BASE_URL = "http://api-beta.example/";
    private static final String RELEASE_BASE_URL = "http://api-release.example/";
    private static final String AWS_BASE_URL = "http://api-aws.example/";
    /**
     * Holds the same string as RELEASE_BASE_URL, so DYEJIA and RELEASE reach one host.
     */
    private static final String DYEJIA_BASE_URL = "http://api-release.example/";
}
