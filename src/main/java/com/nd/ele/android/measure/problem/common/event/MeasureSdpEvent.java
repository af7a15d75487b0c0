package com.nd.ele.android.measure.problem.common.event;

/**
 * SDP 事件.
 *
 */

public class MeasureSdpEvent {
    /**
     * 事件名
     */
    public static class Name {
        /**学生侧考试结果页面，关闭按钮返回事件*/
        public static final String ON_CLOSE_HISTORY_RESULT_LIST = "ele.measure.ON_CLOSE_HISTORY_RESULT_LIST";
        /** 答案解析考试结果页面，先刷题后考试模式下，开始做题事件*/
        public static final String ON_EXERCISE_START = "ele.measure.ON_EXERCISE_START";
        /** 答案解析考试结果页面，先刷题后考试模式下，去提交事件*/
        public static final String ON_EXERCISE_SUBMIT = "ele.measure.ON_EXERCISE_SUBMIT";
        /**cmp 与 master 切换。主要用在教师侧，成绩作废，同步成功和失败，显示与隐藏加载和提示*/
        public static final String ON_ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";
        /**在线测评，在线测评状态变更事件*/
        public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.measure.ON_EXERCISE_SYNC_SUCCESS";
        /**在线测评，在线测评状态变更事件*/
        public static final String ON_EXERCISE_SYNC_ERROR = "ele.measure.ON_EXERCISE_SYNC_ERROR";
        /**微课练习保存答案事件*/
        public static final String ON_SAVE_VIDEO_EXERCISE_ANSWER = "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER";

    }

    /**
     * SDP 事件Method names
     */
    public static class MethodName {
        /** 开始练习*/
        public static final String TEST_ON_EXERCISE_START = "testOnExerciseStart";
        /** 练习提交*/
        public static final String TEST_ON_EXERCISE_SUBMIT = "testOnExerciseSubmit";
        /**教师侧 点击视频页面保存*/
        public static final String TEST_ON_SAVE_VIDEO_EXERCISE_ANSWER = "testOnSaveVideoExerciseAnswer";
        /**学生侧考试结果页面，关闭按钮返回事件*/
        public static final String ON_CLOSE_HISTORY_RESULT_LIST = "onCloseHistoryResultList";
        /**在线测评，在线测评状态变更事件*/
        public static final String ON_EXERCISE_SYNC_SUCCESS = "onExerciseSyncSuccessEvent";
        /**在线测评，在线测评状态变更事件*/
        public static final String ON_EXERCISE_SYNC_ERROR = "onExerciseSyncErrorEvent";
        /**cmp 与 master 切换。主要用在教师侧，成绩作废，同步成功和失败，显示与隐藏加载和提示*/
        public static final String ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";
    }

    /**
     * keys
     */
    public static class Key {
        /** 微课练习传回答案信息（包括故事模式所有题的答案）*/
        public static final String VIDEO_EXERCISE_ANSWER = "VIDEO_EXERCISE_ANSWER";
        /** 练习ID*/
        public static final String EXERCISE_ID = "EXERCISE_ID";
        /** 微课练习中的课程ID，章节ID 穿透信息*/
        public static final String CUSTOM_DATA = "CUSTOM_DATA";
    }


}
