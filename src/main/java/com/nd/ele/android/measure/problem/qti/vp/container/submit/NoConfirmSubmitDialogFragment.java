/*
 * Submits the paper as soon as the dialog is created, with no confirm step, and marks it as a
 * manual rather than automatic submission. The dialog shows only its loading panel while the
 * presenter works and goes straight to the result screen on success. Errors and repeat submissions
 * use the base class handling.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 无需确认直接交卷
 */
public class NoConfirmSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = NoConfirmSubmitDialogFragment.class.getSimpleName();

    public static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig) {
        return (DialogFragment) FragmentBuilder.create(new NoConfirmSubmitDialogFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // Passes false as isAutoSubmit, which is the one difference from the request sent by the
        // auto-submit dialog.
        mPresenter.submitAnswerAndPaper(mMeasureProblemConfig, false);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirmTitle.setText(R.string.hyee_auto_submit);
        mTvConfirmContent.setText(R.string.hyee_auto_submit_success);
        mTvConfirmCancel.setVisibility(View.GONE);
        // The title and content set above are not shown on success, since success leaves at once.
        mLlConfirm.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSubmitSuccess(UserExam userExam) {
        submitSuccessAndExit(userExam);
    }
}
