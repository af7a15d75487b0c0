/*
 * Holds the shared submit dialog: one layout with a loading panel and a confirm panel, and the
 * subclasses show one at a time. After creation it builds a SubmitPresenter from the restored
 * problem context and config, then looks up the views, so subclasses can use both once
 * super.afterCreate returns. It implements the view side of the submit contract: switching panels,
 * locking the back key during submission, showing network and repeat-submit messages, and leaving
 * for the result screen. The presenter's subscriptions are cleared on detach.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.manager.ExamResultManager;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

public abstract class BaseSubmitDialogFragment extends BasePbmDialogFragment implements SubmitContract.View {

    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;

    protected SubmitContract.Presenter mPresenter;

    /**
     * Read by the key listener each time a key event arrives, not when the listener is set.
     */
    protected boolean mDisableBack;
    protected LinearLayout mLlConfirm;
    protected TextView mTvConfirmTitle;
    protected TextView mTvConfirmContent;
    protected TextView mTvConfirmCancel;
    protected TextView mTvConfirmSure;

    protected RelativeLayout mRlLoading;
    protected TextView mTvLoadingContent;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The presenter must exist before the subclasses' code that runs after this method, which
        // calls mPresenter straight away or from click handlers.
        initPresenter();
        initView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the subscriptions stops a submission that is still running from calling back
        // into a fragment that is gone; the presenter also checks isAdd before each callback.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    public boolean isAdd() {
        return isAdded();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Turning loading on also hides the confirm panel, but turning it off leaves the confirm
        // panel as it was, so the caller must show it.
        if (active) {
            mRlLoading.setVisibility(View.VISIBLE);
            mLlConfirm.setVisibility(View.GONE);
        } else {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingContent(int contentId) {
        mTvLoadingContent.setText(contentId);
    }

    @Override
    public void onSubmitError(String msg) {
        // Shows the message and then closes the dialog; nothing is retried.
        showMessage(msg);
        dismiss();
    }

    @Override
    public void disableBack(boolean disable) {
        mDisableBack = disable;
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so while the flag is set the dialog stays
                // open; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return mDisableBack;
                }
                return false;
            }
        });
        // Touches outside the dialog follow the same flag, so they cannot cancel it while back is
        // locked.
        getDialog().setCanceledOnTouchOutside(!mDisableBack);
    }

    private void initPresenter() {
        mPresenter = new SubmitPresenter(this, mProblemContext, mMeasureProblemConfig);
    }

    protected void initView() {
        mLlConfirm = findView(R.id.ll_confirm);

        mTvConfirmTitle = findView(R.id.tv_confirm_title);
        mTvConfirmContent = findView(R.id.tv_confirm_content);

        mTvConfirmCancel = findView(R.id.tv_confirm_cancel);
        mTvConfirmSure = findView(R.id.tv_confirm_sure);

        mRlLoading = findView(R.id.rl_loading);
        mTvLoadingContent = findView(R.id.tv_loading_content);

        // Default text for the cancel button; a subclass that shows the button adds its own click
        // handling.
        mTvConfirmCancel.setText(R.string.hyee_continue_response);
    }

    protected void submitSuccessAndExit(UserExam userExam) {
        //成功统一跳成绩界面
        ExamResultManager.gotoResult(getActivity(), mProblemContext, mMeasureProblemConfig, userExam);
        // Finishes the host activity after starting the result screen, so the paper's screen
        // closes behind it.
        getActivity().finish();
    }

    @Override
    public void showNetErrorDialog() {
        showSingleDialog(R.string.hyee_network_error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog; the submission is not retried.
                dismiss();
            }
        });
    }

    @Override
    public void handleRepeatSubmit() {
        // Treats a repeat submission as already handed in: confirming opens the result screen with
        // no exam, and back is locked so the message can only be confirmed.
        showSingleDialog(R.string.hyee_repeat_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接进入考试成绩页面
                submitSuccessAndExit(null);
            }
        });
        disableBack(true);
    }

    private void showSingleDialog(int contentId, View.OnClickListener onClickListener) {
        // Reuses the confirm panel as a one-button message by hiding the title and the cancel
        // button and relabelling confirm.
        mRlLoading.setVisibility(View.GONE);
        mLlConfirm.setVisibility(View.VISIBLE);
        mTvConfirmTitle.setVisibility(View.GONE);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmContent.setText(contentId);
        mTvConfirmSure.setOnClickListener(onClickListener);
        mTvConfirmSure.setText(R.string.hy_pbm_confirm);
    }
}
