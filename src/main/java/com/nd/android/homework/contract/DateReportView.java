/*
 * Receives the per-subject correct-rate summary from a presenter, plus hideLoadingDelay, a hook
 * separate from the inherited hideLoadingDialog.
 */
package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;
import com.nd.android.homework.model.dto.HomeworkCorrectRateSum;

/**
 * 按日期的作业报告: 各科正确率
 */
public interface DateReportView extends BaseView {

    void setHomeworkCorrectRate(HomeworkCorrectRateSum homeworkCorrectRateSum);

    void hideLoadingDelay();
}
