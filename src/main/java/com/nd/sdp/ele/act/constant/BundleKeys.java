/*
 * Shared string keys: page names used for routing, the jump-data parameter and bundle key, and the
 * config channel and host keys.
 */
package com.nd.sdp.ele.act.constant;

public class BundleKeys {

    public static final String HOST = "host";

    public static final String CHANNEL_NAME = "erecommend";

    public static final String ELE_ACT_HOST = CHANNEL_NAME + "_host";

    public static final String TRANSFER = "transfer";

    public static final String JUMP_DATA = "jump_data";

    public static final String MAIN = "main";

    public static final String SELECT_COURSE_INTRO = "select_course_intro";
}
