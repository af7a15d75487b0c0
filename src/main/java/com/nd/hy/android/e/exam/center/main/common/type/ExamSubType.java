package com.nd.hy.android.e.exam.center.main.common.type;

/**
 * 考试子类型
 */
public class ExamSubType {

    /**
     * 标准考试
     */
    public static final int STANDARD = 0;
    /**
     * 自定义考试
     */
    public static final int CUSTOM = 1;
    /**
     * 关卡
     */
    public static final int BARRIER = 2;

    /**
     * 竞赛
     */
    public static final int COMPETITION = 3;
}
