/*
 * Event names shared by the senders and receivers of exam notifications. Both sides must match the
 * strings exactly, and the prefixes differ: ele.measure for three of them and ele.exam for closing
 * the score list.
 */
package com.nd.hy.android.ele.exam.common;

public class MeasureHermesEvent {
    /**
     * 刷新考试准备页
     */
    public static final String REFRESH_EXAM_PREPARE = "ele.measure.ON_REFRESH_EXAM_PREPARE";

    /**
     * 关闭分数列表
     */
    public static final String CLOSE_SCORE_LIST = "ele.exam.CLOSE_SCORE_LIST";
    /**
     * 试卷json数据拉取成功
     */
    public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.measure.ON_EXERCISE_SYNC_SUCCESS";

    /**
     * 试卷json数据拉取失败
     */
    public static final String ON_EXERCISE_SYNC_ERROR = "ele.measure.ON_EXERCISE_SYNC_ERROR";
}
