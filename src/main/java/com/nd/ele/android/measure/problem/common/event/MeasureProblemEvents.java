package com.nd.ele.android.measure.problem.common.event;

/**
 * hermes bus events.
 *
 */
public class MeasureProblemEvents {

    /**尝试提交，发给内容侧*/
    public static final String ON_TRY_SUBMIT = "ele.exam.ON_TRY_SUBMIT";
    /** 已经可以进行提交操作， 发给内容侧*/
    public static final String ON_SUBMIT_READY = "ele.exam.ON_SUBMIT_READY";
    /** 提交试卷，发给内容侧*/
    public static final String ON_SUBMIT = "ele.exam.ON_SUBMIT";
    /**点击退出按钮，保存答案*/
    public static final String ON_SAVE_ANSWER_BY_EXIT = "ele.exam.ON_SAVE_ANSWER_BY_EXIT";
    /**点击退出按钮，保存批改*/
    public static final String ON_SAVE_CORRECT_BY_EXIT = "ele.exam.ON_SAVE_CORRECT_BY_EXIT";
    /**提交试卷，保存答案*/
    public static final String ON_SAVE_ANSWER_BY_SUBMIT = "ele.exam.ON_SAVE_ANSWER_BY_SUBMIT";
    /**上传任务*/
    public static final String ON_CS_UPLOAD_TASK = "ele.exam.ON_CS_UPLOAD_TASK";
    /**视频练习，确认退出*/
    public static final String ON_VIDEO_SURE_EXIT = "ele.exam.ON_VIDEO_SURE_EXIT";
    /**定时保存答案*/
    public static final String ON_SAVE_ANSWER_BY_TIME = "ele.exam.ON_SAVE_ANSWER_BY_TIME";
    /**自动提交*/
    public static final String ON_AUTO_SUBMIT = "ele.exam.ON_AUTO_SUBMIT";
}
