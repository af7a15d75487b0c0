package com.nd.ele.android.measure.problem.common.event;

/**
 * hermes component events.
 *
 */
public class MeasureHermesEvents {

    /** 试题已经准备就绪，可以进行下面的动作了，如paper_location*/
    public static final String ON_PREPARE_QUIZ = "ele.measure.problem.ON_PREPARE_QUIZ";

    /**
     * 如果组件做了试题加载动画效果，关闭动画事件，使用懒加载显示接收事件
     */
    public static final String ON_PREPARE_QUIZ_READY = "ele.measure.problem.ON_PREPARE_QUIZ_READY";

    /** 设备返回事件*/
    public static final String CONTAINER_DEVICE_BACK_PRESS = "ele.measure.problem.CONTAINER_DEVICE_BACK_PRESS";

    /** webview 页面加载完成*/
    public static final String ON_WEBVIEW_PAGE_FINISHED = "ele.measure.problem.ON_WEBVIEW_PAGE_FINISHED";
    
    /** 切题 发送跳转题号*/
    public static final String CHANGE_QUIZ_POSITION = "ele.measure.problem.CHANGE_QUIZ_POSITION";

    /** 下一个问题已经到来的通知*/
    public static final String ON_NEXT_QUIZ = "ele.measure.problem.ON_NEXT_QUIZ";
    
    /** 提交试卷 发给组件*/
    public static final String SUBMIT_PAPER = "ele.measure.problem.SUBMIT_PAPER";
    
    /** JS 返回 试题加载完毕*/
    public static final String JS_LOAD_QUIZ_FINISHED = "ele.measure.problem.JS_LOAD_QUIZ_FINISHED";
    
    /** JS 返回 问题选项变更事件*/
    public static final String JS_ON_ANSWER_CHANGE = "ele.measure.problem.JS_ON_ANSWER_CHANGE";
    
    /** JS 返回 超时自动提交事件*/
    public static final String EXAM_TIME_OUT = "ele.measure.problem.EXAM_TIME_OUT";
    
    /** JS 返回 答案解析页，刷题结果显示，答案解析按钮文案切换事件*/
    public static final String JS_SHOW_BRUSH_RESULT = "ele.measure.problem.JS_SHOW_BRUSH_RESULT";

    /** JS 返回 显示成绩或提交按钮*/
    public static final String JS_SHOW_RESULT_OR_SUBMIT_BUTTON = "ele.measure.problem.JS_SHOW_RESULT_OR_SUBMIT_BUTTON";

    /** JS 修改主观题分数*/
    public static final String EXERCISE_CHANGE_SUBJECT_USER_SCORE = "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE";
}
