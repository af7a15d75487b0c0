/*
 * One callback hands the homework progress to the today report view once a presenter has it.
 */
package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;
import com.nd.android.homework.model.dto.HomeworkProgress;

/**
 * 今日作业报告: 完成进度
 */
public interface TodayReportView extends BaseView {

    void setHomeworkProgress(HomeworkProgress homeworkProgress);
}
