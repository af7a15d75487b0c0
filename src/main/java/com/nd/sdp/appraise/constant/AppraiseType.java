/*
 * Defines the two appraisal kind strings as constants.
 */
package com.nd.sdp.appraise.constant;

public class AppraiseType {
    public static final String GOOD = "GOOD";
    public static final String BAD = "BAD";
}
