/*
 * Holds event and method name strings; the Key class declares no members.
 */
package com.nd.hy.android.e.exam.center.main.common.event;

/**
 * 考试中心消息常量
 */
public class ExamCenterSdpEvent {

    /**
     * 键
     */
    public static class Key {

    }

    /**
     * 名称
     */
    public static class Name {

        public static final String ON_CLOSE_HISTORY_RESULT_LIST = "ele.measure.ON_CLOSE_HISTORY_RESULT_LIST";

        /**
         * Has the same value as MethodName.ELENROLL_STATE_CHANGE, so either constant matches that
         * message.
         */
        public static final String ON_ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";

    }

    /**
     * 方法
     */
    public static class MethodName {

        public static final String ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";

    }
}
