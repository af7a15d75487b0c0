package com.nd.hy.android.e.exam.center.main.common.event;

/**
 * 考试中心HERMES消息常量
 */
public class ExamCenterHermesEvent {

    /**
     * 标签配置
     */
    public static final String METHOD_TAG_FILTER = "method_tag_filter_of_exam_center";

    /**
     * 切换到系统配置表和标签过滤配置的考试列表
     */
    public static final String CHANGE_TO_EXAM_CENTER_LIST = "ele.ec.CHANGE_TO_EXAM_CENTER_LIST";

    /**
     * 刷新闯关竞赛首页的考试
     */
    public static final String REFRESH_COMPETITION_PREPARE = "ele.ec.REFRESH_COMPETITION_PREPARE";
}
