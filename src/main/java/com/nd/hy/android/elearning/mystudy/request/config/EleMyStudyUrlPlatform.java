/*
 * Lists the server environments the study module can target. Each constant supplies a gateway base
 * URL, a service base URL, and whether requests go to a local mock instead of the network.
 * EleMyStudyDataModule reads the selected constant through its static PLATFORM field. It uses
 * these URLs only when the host configuration gives none, and it skips them entirely when isMock
 * is true.
 */
package com.nd.hy.android.elearning.mystudy.request.config;

/**
 * 我的学习地址配置工具类
 */
public enum EleMyStudyUrlPlatform implements BaseUrlPlatform {

    /**
     * Reports the DEV URLs, but because isMock returns true the data module builds MockClientApi
     * and never reads them.
     */
    MOCK {
        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return DEV_BASE_URL_SERVICE;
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
        public String getBaseServiceUrl() {
            return DEV_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * The only constant using the TEST_ pair of URLs.
     */
    TEST {
        @Override
        public String getBaseUrl() {
            return TEST_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return TEST_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * Uses the FORMAL_ pair of URLs; there is no constant named FORMAL.
     */
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return FORMAL_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return FORMAL_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    RELEASE {
        @Override
        public String getBaseUrl() {
            return RELEASE_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return RELEASE_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * Both getters resolve to the same gateway host, because AWS_BASE_URL_SERVICE holds the same
     * text as AWS_BASE_URL.
     */
    AWS {
        @Override
        public String getBaseUrl() {
            return AWS_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return AWS_BASE_URL_SERVICE;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * Has no service URL of its own. When the host configuration gives no service host, the data
     * module passes this null straight to ClientApiGenerator.buildApi.
     */
    DYEJIA {
        @Override
        public String getBaseUrl() {
            return DYEJIA_BASE_URL;
        }

        @Override
        public String getBaseServiceUrl() {
            return null;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    };

    private static final String DEV_BASE_URL = "http://study-gateway.dev.example/";
    private static final String DEV_BASE_URL_SERVICE = "http://study-service.dev.example/";
    private static final String TEST_BASE_URL = "http://study-gateway.debug.example/";
    private static final String TEST_BASE_URL_SERVICE = "http://study-service.debug.example/";
    private static final String FORMAL_BASE_URL = "http://study-gateway.beta.example/";
    private static final String FORMAL_BASE_URL_SERVICE = "http://study-service.beta.example/";
    private static final String RELEASE_BASE_URL = "http://study-gateway.edu.example/";
    private static final String RELEASE_BASE_URL_SERVICE = "http://study-service.edu.example/";
    private static final String AWSCA_BASE_URL = "http://study-service.awsca.example/";
    private static final String AWS_BASE_URL = "http://study-gateway.aws.example/";
    private static final String AWS_BASE_URL_SERVICE = "http://study-gateway.aws.example/";
    /**
     * Same host as RELEASE_BASE_URL, so DYEJIA and RELEASE share a gateway.
     */
    private static final String DYEJIA_BASE_URL = "http://study-gateway.edu.example/";

}
