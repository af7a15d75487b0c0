/*
 * Resolves the exam module's server hosts and clamps submit intervals. Each URL getter first asks
 * EleConfigPropertyUtils for the component's "eexam" property under its own key. When that comes
 * back empty, it picks a built-in host by environment, and any environment not listed falls back
 * to the FORMAL host. The interval getters raise values below a floor up to that floor and keep
 * larger values.
 */
package com.nd.hy.android.ele.exam.helper;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Exam多平台属性帮助类
 */
public class MeasurePropertyHelper {

    /**
     * These four keys are read from the component's "eexam" config; the resource key is uppercase
     * and is used exactly as written.
     */
    private static final String HOST = "host";
    private static final String HOST_ELEARNING_GATEWAY = "host_elearning_gateway";
    private static final String HOST_RESOURCE = "HOST_RESOURCE";
    private static final String HOST_WEBFRONT = "host_webfront";
    public static final String SUBMIT_ANSWER_INTERVAL_TIME = "interval_time";
    public static final String SUBMIT_ANSWER_INTERVAL_SUBJECTS = "interval_subjects";

    /**
     * Floors for the submit intervals; a value equal to the floor is returned unchanged.
     */
    public static final int DEFAULT_INTERVAL_TIME = 10;// 时间间隔最小为10
    public static final int DEFAULT_INTERVAL_SUBJECTS = 2;// 题目个数最小为2

    /**
     * When the config property is empty, environment must be non-null, because switching on a null
     * enum throws NullPointerException.
     */
    public static String getBaseUrl(String cmpId, ProtocolConstant.ENV_TYPE environment) {
        String baseUrl = EleConfigPropertyUtils.getServerHost(cmpId, "eexam", HOST);
        Ln.d("EleConfig ExamBaseUrl: " + baseUrl);

        if (TextUtils.isEmpty(baseUrl)) {
            switch (environment) {
                case DEV:
                    baseUrl = "http://exam-service.dev.host.example";

                    break;
                case TEST:
                    baseUrl = "http://exam-service.debug.host.example";

                    break;
                case PRE_FORMAL:
                    baseUrl = "http://exam-service.beta.host.example";

                    break;
                case FORMAL:
                    baseUrl = "http://exam-service.release.host.example";

                    break;
                // Any other environment value gets the same host as FORMAL.
                default:
                    baseUrl = "http://exam-service.release.host.example";

                    break;
            }
            Ln.d("Local ExamBaseUrl: " + baseUrl);
        }

        return baseUrl;
    }

    /**
     * Same lookup-then-fallback as getBaseUrl, keyed by HOST_RESOURCE and with the
     * resource-gateway hosts.
     */
    public static String getResGatewayBaseUrl(String cmpId, ProtocolConstant.ENV_TYPE environment) {
        String baseUrl = EleConfigPropertyUtils.getServerHost(cmpId, "eexam", HOST_RESOURCE);
        Ln.d("EleConfig ResGatewayBaseUrl: " + baseUrl);

        if (TextUtils.isEmpty(baseUrl)) {
            switch (environment) {
                case DEV:
                    baseUrl = "http://resource-gateway.dev.host.example";

                    break;
                case TEST:
                    baseUrl = "http://resource-gateway.debug.host.example";

                    break;
                case PRE_FORMAL:
                    baseUrl = "http://resource-gateway.beta.host.example";

                    break;
                case FORMAL:
                    baseUrl = "http://resource-gateway.release.host.example";

                    break;
                default:
                    baseUrl = "http://resource-gateway.release.host.example";

                    break;
            }
            Ln.d("Local ResGatewayBaseUrl: " + baseUrl);
        }

        return baseUrl;
    }

    /**
     * Same pattern keyed by HOST_WEBFRONT; the FORMAL and default branches use a portal host
     * instead of a webfront one.
     */
    public static String getWebFrontBaseUrl(String cmpId, ProtocolConstant.ENV_TYPE environment) {
        String baseUrl = EleConfigPropertyUtils.getServerHost(cmpId, "eexam", HOST_WEBFRONT);
        Ln.d("EleConfig WebFrontBaseUrl: " + baseUrl);

        if (TextUtils.isEmpty(baseUrl)) {
            switch (environment) {
                case DEV:
                    baseUrl = "http://webfront.dev.host.example";

                    break;
                case TEST:
                    baseUrl = "http://webfront.test.host.example";

                    break;
                case PRE_FORMAL:
                    baseUrl = "http://webfront.beta.host.example";

                    break;
                case FORMAL:
                    baseUrl = "http://portal.host.example";

                    break;
                default:
                    baseUrl = "http://portal.host.example";

                    break;
            }
            Ln.d("Local WebFrontBaseUrl: " + baseUrl);
        }

        return baseUrl;
    }

    /**
     * For example, 0 or 2 returns 2 and 5 returns 5; negative inputs also become 2.
     */
    public static int getIntervalSubjects(int submitAnswerIntervalSubjects) {
        if (submitAnswerIntervalSubjects <= DEFAULT_INTERVAL_SUBJECTS) {
            return DEFAULT_INTERVAL_SUBJECTS;
        }

        return submitAnswerIntervalSubjects;
    }

    /**
     * For example, 0 or 10 returns 10 and 15 stays 15.
     */
    public static int getIntervalTime(int submitAnswerIntervalTime) {
        if (submitAnswerIntervalTime <= DEFAULT_INTERVAL_TIME) {
            return DEFAULT_INTERVAL_TIME;
        }

        return submitAnswerIntervalTime;
    }
}
