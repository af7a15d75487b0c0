/*
 * String tags for custom exam detail kinds. One uses an underscore and the other a hyphen, so they
 * must be matched exactly.
 */
package com.nd.hy.android.ele.exam.common.type;

/**
 * 考试详情自定义
 *
 */
public class ExamDetailCustomType {

    public static final String BUSINESS_COURSE = "business_course";
    public static final String AUXO_TRAIN = "auxo-train";
}
