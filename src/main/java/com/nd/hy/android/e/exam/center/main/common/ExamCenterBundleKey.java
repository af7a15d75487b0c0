package com.nd.hy.android.e.exam.center.main.common;

/**
 * Bundle 参数 Key
 */
public class ExamCenterBundleKey {

    /**
     * HERMES初始化 Key
     */
    public static final String KEY_HERMES_INIT = "com.nd.elearning.exam-center";

    /**
     * 考试id
     */
    public static final String EXAM_ID = "EXAM_ID";

    /**
     * 是否显示默认的TitleBar
     */
    public static final String IS_SHOW_TITLE_BAR = "IS_SHOW_TITLE_BAR";

    /**
     * 是否显示竞赛结果页Header
     */
    public static final String COMPETITION_SHOW_HEADER = "COMPETITION_SHOW_HEADER";

    /**
     * 结果界面显示的参数
     */
    public static final String RESULT_CONFIG = "RESULT_CONFIG";

    /**
     * 是否需要显示"领取积分"
     */
    public static final String RECEIVE_INTEGRAL_CONTENT = "RECEIVE_INTEGRAL_CONTENT";

    /**
     * 列表的排序方式
     */
    public static final String SORT_TYPE = "SORT_TYPE";

    /**
     * 来自推荐列表的tagID
     */
    public static final String TAG_ID_FROM_RECOMMEND = "TAG_ID_FROM_RECOMMEND";

}
