package com.nd.hy.android.e.exam.center.main.common;

/**
 * 显示考试状态
 */
public class StatusType {

    /**
     * 全部
     */
    public static final int ALL = 0;

    /**
     * 未开始
     */
    public static final int WAITING = 1;

    /**
     * 开放中
     */
    public static final int OPENING = 2;

    /**
     * 结束
     */
    public static final int FINISH = 3;
}
