/*
 * Shows a dialog that starts handing in the paper as soon as it is created, flagged as an
 * automatic submission. It shows a loading panel first and a confirm panel once the submission
 * succeeds. It relies on BaseSubmitDialogFragment for the presenter and the view lookup, and on
 * SubmitPresenter for the loading, success, error and repeat-submit callbacks. After a success,
 * the user leaves only by tapping confirm, which opens the result screen and finishes the
 * activity.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

/**
 * 自动交卷此弹框
 *
 */
public class AutoSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = AutoSubmitDialogFragment.class.getSimpleName();

    public static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig) {
        return (DialogFragment) FragmentBuilder.create(new AutoSubmitDialogFragment())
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

        // Runs after super.afterCreate has built the presenter and looked up the views; true marks
        // this as an automatic submission.
        mPresenter.submitAnswerAndPaper(mMeasureProblemConfig, true);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirmTitle.setText(R.string.hyee_auto_submit);
        mTvConfirmContent.setText(R.string.hyee_auto_submit_success);
        mTvConfirmCancel.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.GONE);
        // Starts in the loading state with the cancel button hidden, so the dialog offers no
        // cancel choice while the presenter works.
        mRlLoading.setVisibility(View.VISIBLE);

        //如果是过关斩将，确认按钮显示为查看结果
        if(mMeasureProblemConfig.getMeasureProblemType() == MeasureProblemType.PASS_BARRIER) {
            mTvConfirmSure.setText(R.string.hyee_look_result);
        }
    }

    @Override
    public void handleRepeatSubmit() {
        long serverTime = ServerTimeUtils.getServerTimeMillis();
        long userFinishTime = mMeasureProblemConfig.getUserFinishTime();
        // A repeat submission counts as success only once the server clock has reached the user's
        // finish time. For example, with a finish time of 1000 and a server time of 1200, the
        // confirm panel leads to the result page with a null exam; a server time of 900 shows the
        // failure message and dismisses the dialog.
        if (serverTime >= userFinishTime) {
            //直接显示提交成功，进入考试成绩页面
            onSubmitSuccess(null);
        }else {
            //提示提交失败
            onSubmitError(AppContextUtil.getString(R.string.hyee_submit_fail));
        }
    }

    @Override
    public void onSubmitSuccess(final UserExam userExam) {
        // Swaps the loading panel for the confirm panel and waits for a confirm tap before
        // leaving, keeping the returned exam for the result page.
        mLlConfirm.setVisibility(View.VISIBLE);
        mRlLoading.setVisibility(View.GONE);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSuccessAndExit(userExam);
            }
        });
    }
}
