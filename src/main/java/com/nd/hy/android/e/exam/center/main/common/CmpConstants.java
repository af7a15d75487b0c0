/*
 * Groups the string constants used for cmp navigation: page names, root hosts of this and other
 * components, page parameter keys and one parameter value. All of them are compile-time constants
 * in nested holder classes with no behaviour.
 */
package com.nd.hy.android.e.exam.center.main.common;

/**
 * 检测参数,检测返回值,CMP Page Name Constants.
 */
public class CmpConstants {

    /**
     * 页面名
     */
    public static class PageName {

        /**
         * Each value is the page name string itself, and constant names and values differ in
         * places (MY_EXAM_LIST is "myexam", COMPETITION_RESULT is "exam_result"), so match on the
         * value, not the constant name.
         */
        public static final String EXAM_LIST = "exam-list";
        public static final String MY_EXAM_LIST = "myexam";
        public static final String EXERCISE_PREPARATION = "exercise_preparation";
        public static final String EXAM_PREPARATION = "exam_preparation";

        public static final String ENROLL = "enroll";

        /**
         * Some values use underscores and some use hyphens (exam_response here, exam-list above),
         * so a lookup has to use the exact string.
         */
        public static final String EXAM_RESPONSE = "exam_response";
        public static final String EXAM_RANKING = "exam_ranking";
        public static final String BARRIER_ITEMS = "barrier_items";
        // 闯关结果页
        public static final String COMPETITION_RESULT = "exam_result";
        public static final String EXAM_HISTORY = "exam_history";
        public static final String EXAM_ANALYSE = "exam_analyse";//试卷解析页

        public static final String COMPETITION_PREPARE = "competition_prepare";//闯关准备页，竞赛

        public static final String COMPETITION_LIST = "brainquiz";//vr闯关列表页

        /**
         * Holds the literal "test"; anything that compares page names will treat it like any other
         * page.
         */
        public static final String TEST = "test"; //测试页
    }

    /**
     * 页面路径
     */
    public static class PageHost {

        /**
         * 考试中心 根路径
         */
        public static final String EXAM_CENTER_HOST = "cmp://com.nd.elearning.exam-center/";

        /**
         * 报名 根路径
         */
        public static final String ERROLL_HOST = "cmp://com.nd.sdp.component.elearn-enroll/";

        /**
         * 闯关 根路径
         */
        public static final String BARRIER_PHONE = "cmp://com.nd.sdp.component.barrier/";

        /**
         * e-exam 根路径
         */
        public static final String EXAM_HOST = "cmp://com.nd.hy.e-exam/";

        /**
         * 考试中心组件ID
         */
        public static final String EXAM_CENTER_COMPONENT_ID = "com.nd.elearning.exam-center";

        /**
         * 学习首页根目录路径
         */
        public static final String ELEARNING_HOST = "cmp://com.nd.hy.elearning/";

        /**
         * 成就页根目录路径
         */
        public static final String PBL_HOST = "cmp://com.nd.pbl.pblrankinglist/";
    }

    /**
     * 页面参数Key
     */
    public static class Param {

        /**
         * Parameter keys are lower snake_case, so Param.EXAM_ID ("exam_id") is a different key
         * from ExamCenterBundleKey.EXAM_ID ("EXAM_ID"); a value stored under one is not found
         * under the other.
         */
        public static final String EXERCISE_ID = "exercise_id";
        public static final String EXAM_ID = "exam_id";
        public static final String BARRIER_PROJECT_ID = "barrier_project_id";
        public static final String BARRIER_PROJECT_NAME = "barrier_project_name";
        public static final String RESULT_ORIGIN = "result_origin";//结果页参数，记录参数来源 1 历史 2 其他
        public static final String RESULT_PAGE_CMP = "result_page_cmp";//结果页cpn跳转参数
        public static final String TYPE = "type";//探针类型(0-练习,1-考试)
        public static final String SESSION_ID = "session_id";// 考试匹配id
        public static final String RANKING_TYPE = "ranking_type";//排行榜
        public static final String PAPER_LOCATION = "paper_location";// 试卷id

        /**
         * Holds the literal key "unit_id".
         */
        public static final String UNIT_ID = "unit_id";

        /**
         * Holds the literal key "exam_analyse_page"; it is separate from PageName.EXAM_ANALYSE,
         * which is the page name "exam_analyse".
         */
        public static final String EXAM_ANALYSE_PAGE = "exam_analyse_page";

        public static final String EXAM_PAGE = "exam_page";

        /**
         * Unlike the other keys, this one is camelCase; it is used exactly as written.
         */
        public static final String IOS_EGO_PAGE_NAME = "egoPageName";
    }

    /**
     * 回传参数值
     */
    public static class Value {

        /**
         * A String, not an int, so compare it with equals against the value read under
         * RESULT_ORIGIN.
         */
        public static final String RESULT_ORIGIN_HISTORY = "1";//回传值，回传参数来源 1 历史 2 其他


    }
}
