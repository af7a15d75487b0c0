package com.nd.ele.android.measure.problem.common.constant;

/**
 * CMP Constants
 *
 */
public class CmpConstants {

    /**
     * Address prefixes. The ones ending in a slash are joined directly to a PageName, as
     * ExamCmpHelper does with COURSE and TRAIN_CERT. EXAM_COMPONENT_ID has no scheme and no slash,
     * so it is an id and not a prefix.
     */
    public static class PageHost {

        /** 考试在线Web地址 eexam-webside */
        public static final String EXAM_COMPONENT_CMP = "cmp://com.nd.hy.e-exam/";
        /** 考试互斥页面使用（原课件） eexam 只有考试已发布使用*/
        public static final String EXAM_MUTUAL = "cmp://com.nd.hy.elearning/eexam/";
        /** 考试在线Web id */
        public static final String EXAM_COMPONENT_ID = "com.nd.hy.e-exam";

        /**
         * 课程
         */
        public static final String COURSE = "cmp://com.nd.sdp.component.elearning-course/";
        /**
         * 跳转到修学证明
         */
        public static final String TRAIN_CERT = "cmp://com.nd.elearning.train/";

    }

    /**
     * Page names are appended to a PageHost prefix with no separator, so a name must not start
     * with a slash. The web component pages use snake case, while the jump targets E_EXAM,
     * E_COURSE and E_TRAIN_CERT are short lowercase words.
     */
    public static class PageName {
        //webcomponent page
        /**学生侧: 我的考试列表页面*/
        public static final String EXAM_LIST = "my_exam_list";
        /**学生侧: 考试准备页面*/
        public static final String EXAM_PREPARATION = "exam_preparation";
        /**学生侧: 考试答题页面*/
        public static final String EXAM_RESPONSE = "exam_response";
        /**学生侧: 成绩页面*/
        public static final String EXAM_RESULT = "exam_result";
        /**学生侧: 成绩排名页面*/
        public static final String EXAM_RANKING = "exam_ranking";
        /**学生侧: 答案解析页面*/
        public static final String EXAM_ANALYSE = "exam_analyse";
        /**学生侧: 考试历史成绩列表页面*/
        public static final String EXAM_HISTORY = "exam_history";
        /**教师侧: 我的练习列表页面*/
        public static final String EXERCISE_LIST = "my_exercise_list";
        /**教师侧: 练习准备页面*/
        public static final String EXERCISE_PREPARATION = "exercise_preparation";
        /**教师侧: 微课练习页面*/
        public static final String VIDEO_EXERCISE = "video_exercise";

        /**
         * 嵌入跳转到在线测评
         */
        public static final String E_EXAM = "eexam";

        /**
         * 跳转到课程
         */
        public static final String E_COURSE = "ecourse";

        /**
         * 跳转到成绩单
         */
        public static final String E_TRAIN_CERT = "etraincert";

        /**
         * 样例组件测试使用
         */
        public static final String SAMPLE_OTHER = "sample_other";
        /**
         * 样例组件测试使用
         */
        public static final String SAMPLE_CMP = "sample_cmp";
    }

    /**
     * Parameter keys that go with a page address. Their spelling is not uniform: EXAM_ID is
     * exam_id but OLD_EXAM_ID is examId, and COURSE_ID and TRAIN_ID are camel case, so a key must
     * be matched exactly and not by convention. QUESTION_ID_SPLIT is not a key but the separator
     * between question ids, as in a#b.
     */
    public static class Param {
        /**考试名称*/
        public static final String EXAM_NAME = "exam_name";
        /**考试ID*/
        public static final String EXAM_ID = "exam_id";
        /**考试ID*/
        public static final String OLD_EXAM_ID = "examId";
        /**问题文件夹路径*/
        public static final String QUESTION_FILE_PATH = "question_file_path";
        /**排名类型*/
        public static final String RANKING_TYPE = "ranking_type";
        /**结果页面组件*/
        public static final String RESULT_PAGE_CMP = "result_page_cmp";
        /**考试类型*/
        public static final String EXAM_TYPE = "exam_type";
        /**考试正确题数*/
        public static final String CORRECT_NUM = "correct_num";
        /**考试题号*/
        public static final String QUESTION_IDS = "question_ids";
        /**考试结果页面来源*/
        public static final String RESULT_ORIGIN = "result_origin";
        /**上次完成时间*/
        public static final String SEC = "sec";
        /**总数*/
        public static final String TOTAL = "total";
        /**session id*/
        public static final String SESSION_ID = "session_id";
        /**练习ID*/
        public static final String EXERCISE_ID = "exercise_id";
        /**课程ID*/
        public static final String COURSE_ID = "courseId";
        /**成绩单ID*/
        public static final String TRAIN_ID = "trainId";
        /**教师侧 微课练习 同步进度*/
        public static final String SYNC_PROGRESS = "sync_progress";
        /**教师侧 微课练习 穿透数据*/
        public static final String CUSTOM_DATA = "custom_data";
        /**PAPER_LOCATION*/
        public static final String PAPER_LOCATION = "paper_location";
        /** IOS新版，eexam页面，添加原生容器 */
        public static final String IOS_EGO_PAGE_NAME = "egoPageName";
        /** 题号分隔符 */
        public static final String QUESTION_ID_SPLIT = "#";
    }

    /**
     * Values for some Param keys. All three are the string 1, so they are told apart only by the
     * key they are paired with and must not be swapped for one another.
     */
    public static class Value {
        /**教师侧 微课练习 同步进度 可以进行同步*/
        public static final String SYNC_PROGRESS = "1";
        /**结果页面来源 自主练习历史记录*/
        public static final String RESULT_ORIGIN_HISTORY = "1";
        /**考试类型 闯关练习*/
        public static final String EXAM_TYPE_PASS_BARRIER = "1";

    }

}
