package com.nd.hy.android.e.exam.center.main.common.type;

import java.io.Serializable;

/**
 * 考试时间状态
 */
public enum ExamTimeZoneType implements Serializable {

    /**
     * 待开始
     */
    JOIN,

    /**
     * 立即参加
     */
    CHALLENGE,

    /**
     * 报名中
     */
    APPOINT,

    /**
     * 已结束
     */
    FINISH;

}
