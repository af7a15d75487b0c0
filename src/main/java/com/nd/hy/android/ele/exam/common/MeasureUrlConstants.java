/*
 * Base URLs for three services: the exam service, the resource gateway and the web front. Each has
 * a dev, test, beta and release variant, giving twelve constants in the same order per group.
 * Nothing in this class chooses among them. Adding an environment means adding one constant to
 * each group so that the three services stay aligned.
 */
package com.nd.hy.android.ele.exam.common;

public class MeasureUrlConstants {

    public static final String AUXO_EXAM_DEV = "http://exam-service.dev.example";
    public static final String AUXO_EXAM_TEST = "http://exam-service.test.example";
    public static final String AUXO_EXAM_BETA = "http://exam-service.beta.example";
    public static final String AUXO_EXAM_RELEASE = "http://exam-service.release.example";

    public static final String RESOURCE_GATEWAY_DEV = "http://resource-gateway.dev.example";
    public static final String RESOURCE_GATEWAY_TEST = "http://resource-gateway.test.example";
    public static final String RESOURCE_GATEWAY_BETA = "http://resource-gateway.beta.example";
    public static final String RESOURCE_GATEWAY_RELEASE = "http://resource-gateway.release.example";

    public static final String WEB_FRONT_DEV = "http://webfront.dev.example";
    public static final String WEB_FRONT_TEST = "http://webfront.test.example";
    public static final String WEB_FRONT_BETA = "http://webfront.beta.example";
    public static final String WEB_FRONT_RELEASE = "http://webfront.release.example";
}
