/*
 * A presenter reports one of three outcomes: open correction, open the report, or show an error.
 */
package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;

/**
 * 批改入口: 还有未批改的提交时去批改, 否则去报告
 */
public interface CorrectSwitchView extends BaseView {

    void goCorrectActivity();

    void goReportActivity();

    void showError();
}
