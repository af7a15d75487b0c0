/*
 * Carries a list's total item count, which starts at 0.
 */
package com.nd.hy.android.elearning.mystudy.module;

/**
 * 学习列表的汇总：条数
 */
public class EleStudyListInfo {

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
