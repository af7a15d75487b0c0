/*
 * Asks the user to confirm handing in the paper and tells how many questions are still unanswered,
 * with the count highlighted. The submission starts only when confirm is tapped, as a manual
 * rather than automatic submission through the presenter; cancel just closes the dialog. On
 * success it goes straight to the result screen with no further confirm step.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.submit;

import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 手动交卷弹出框
 *
 */
public class ManualSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = ManualSubmitDialogFragment.class.getSimpleName();

    public static DialogFragment newInstance(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig) {
        return (DialogFragment) FragmentBuilder.create(new ManualSubmitDialogFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .build();
    }

    @Override
    protected void initView() {
        super.initView();

        mTvConfirmTitle.setText(R.string.hyee_submit);
        mTvConfirmContent.setText(getContent());
        mTvConfirmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter switches the dialog to its loading panel itself, so no separate
                // loading call is needed here.
                mPresenter.submitAnswerAndPaper(mMeasureProblemConfig, false);
            }
        });
    }

    @Override
    public void onSubmitSuccess(final UserExam userExam) {
        // Leaves at once, unlike the automatic dialog, which waits for a confirm tap.
        submitSuccessAndExit(userExam);
    }

    private SpannableString getContent() {
        SpannableString spannableString;
        int totalCount = mProblemContext.getQuizTotalCount();
        // The unanswered count is the total minus the done count; for example, 20 questions with
        // 17 done gives 3.
        int undoCount = totalCount - mProblemContext.getDoneCount();
        if (undoCount > 0) {
            String srcStr = AppContextUtil.getString(R.string.hyee_submit_done, undoCount);
            spannableString = new SpannableString(srcStr);

            // Uses the unformatted string to find where the %1$d placeholder sits, which is where
            // the number begins in the formatted text. With undoCount 12, the span colours the two
            // characters from that index.
            int startPosition = AppContextUtil.getString(R.string.hyee_submit_done).indexOf("%1$d");
            spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.hyee_undo_count)),
                    startPosition, startPosition + String.valueOf(undoCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // A zero or negative difference shows the all-answered text.
            spannableString = new SpannableString(AppContextUtil.getString(R.string.hyee_submit_all_done));
        }
        return spannableString;
    }
}
