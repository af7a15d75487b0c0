/*
 * One callback passes the revise count to the student answer-detail screen.
 */
package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;

/**
 * 学生答题详情: 订正题数
 */
public interface QuestionDetailView extends BaseView {

    void publishRevise(int num);
}
