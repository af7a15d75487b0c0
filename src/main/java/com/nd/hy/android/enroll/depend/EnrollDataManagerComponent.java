/*
 * Access to the enroll services, plus a static holder for the one component the program sets up.
 */
package com.nd.hy.android.enroll.depend;

import com.nd.hy.android.enroll.client.EnrollApi;
import com.nd.hy.android.enroll.client.EnrollGatewayApi;

/**
 * 报名的依赖图
 */
public interface EnrollDataManagerComponent {

    EnrollApi getEnrollApi();

    EnrollGatewayApi getEnrollGatewayApi();

    class Instance {
        private static EnrollDataManagerComponent sComponent;

        /**
         * Replaces any earlier component; get returns null until init runs.
         */
        public static void init(EnrollDataManagerComponent component) {
            sComponent = component;
        }

        public static EnrollDataManagerComponent get() {
            return sComponent;
        }
    }
}
