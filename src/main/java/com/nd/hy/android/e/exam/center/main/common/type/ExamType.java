package com.nd.hy.android.e.exam.center.main.common.type;

/**
 * 考试类型
 */
public class ExamType {

    /**
     * 练习
     */
    public static final String EXERCISE = "exercise";
    /**
     * 考试
     */
    public static final String EXAM = "exam";


}
