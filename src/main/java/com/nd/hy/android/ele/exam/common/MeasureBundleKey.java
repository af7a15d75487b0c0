/*
 * Holds string keys, each equal to its own name, for passing exam ids, session ids, custom data
 * and config objects between screens. Renaming a value breaks any reader that looks up the old
 * key.
 */
package com.nd.hy.android.ele.exam.common;

public class MeasureBundleKey {

    public static final String MEASURE_TYPE = "MEASURE_TYPE";
    public static final String EXAM_ID = "EXAM_ID";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String CUSTOM_DATA = "CUSTOM_DATA";
    public static final String MEASURE_CONFIG = "MEASURE_CONFIG";
    public static final String RANKING_TYPE = "RANKING_TYPE";
    public static final String CUSTOM_EXAM_RESULT_URL = "CUSTOM_EXAM_RESULT_URL";
    public static final String CUSTOM_EXAM_NAME = "CUSTOM_EXAM_NAME";
    public static final String HISTORY_RESULT_CONFIG = "HISTORY_RESULT_CONFIG";

}
