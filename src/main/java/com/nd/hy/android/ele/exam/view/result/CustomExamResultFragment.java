/*
 * Displays the result of a non-standard exam: the exam name in the header, a title built from the
 * result code, and then either a link that opens a detail page or an inline result text. The view
 * fields are looked up in initView, and refreshView fills them from a UserExam. A null exam or
 * null exam data switches the screen to the failure tip, using layouts inherited from
 * BaseResultFragment.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.config.MeasureResultConfig;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.view.result.base.BaseResultFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.velsavan.android.rt.RichTextView;

/**
 * 一般非标准考试结果Fragment
 */
public class CustomExamResultFragment extends BaseResultFragment implements View.OnClickListener {


    private RichTextView mTvResult;
    private TextView mTvResultQueryDetail;
    private RichTextView mTvResultTitle;

    /**
     * The config is stored in the fragment arguments under "MEASURE_RESULT_CONFIG", the same key
     * MeasureResultActivity writes into its intent extras.
     */
    public static CustomExamResultFragment newInstance(MeasureResultConfig measureResultConfig) {
        return (CustomExamResultFragment) FragmentBuilder.create(new CustomExamResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_custom_exam_result;
    }

    @Override
    protected void afterCreate(Bundle container) {
        super.afterCreate(container);
    }

    @Override
    protected void initView() {
        super.initView();
         // These three fields are assigned only here, so refreshView depends on initView having
         // run first.
         mTvResultTitle = (RichTextView) findView(R.id.tv_custom_result_title);
         mTvResult = (RichTextView) findView(R.id.tv_custom_result);
         mTvResultQueryDetail = (TextView) findView(R.id.tv_result_query_detail);

    }

    @Override
    protected void refreshView(final UserExam currentUserExam) {
        // Both a missing exam and missing exam data lead to the same failure tip, and the header
        // and result views are left untouched.
        if (currentUserExam == null) {
            showResultFail();
        } else {
            final UserExamData userExamData = currentUserExam.getUserExamData();
            if (userExamData == null) {
                showResultFail();
            } else {
                mShHeader.setCenterText(currentUserExam.getName());
                String resultCode = userExamData.getResultCode();

                // TextUtils.isEmpty is true for both null and "", so either case puts the "none"
                // string into the title instead of an empty slot.
                String title = getString(R.string.hyee_exam_result,
                        TextUtils.isEmpty(resultCode) ? getString(R.string.hyee_none) : resultCode);

                mTvResultTitle.setHtmlFromString(title);

                String resultUrl = userExamData.getResultUrl();
                String resultText = userExamData.getResultText();
                // The URL takes priority. When both a URL and a result text are present, only the
                // query-detail link is made visible and the text branch is skipped. When both are
                // empty, neither view is changed.
                if (!TextUtils.isEmpty(resultUrl)) {
                    // The code is appended directly with no separator. For example, a URL "u" with
                    // code "A1" opens "uA1", and with an empty code it opens "u".
                    final String finalResultUrl = TextUtils.isEmpty(resultCode) ? resultUrl : resultUrl + resultCode;
                    mTvResultQueryDetail.setVisibility(View.VISIBLE);
                    mTvResultQueryDetail.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click handler uses the exam name and the URL captured when this
                            // listener was set. A later refresh replaces the listener.
                            CustomExamResultActivity.launch(getContext(), currentUserExam.getName(), finalResultUrl);
                        }
                    });
                } else if (!TextUtils.isEmpty(resultText)) {
                    mTvResult.setVisibility(View.VISIBLE);
                    String content = getString(R.string.hyee_exam_result_detail, resultText);
                    mTvResult.setHtmlFromString(content);
                }
            }
        }
    }

    /**
     * Shows the tip layout and hides the loading layout, so the failure message replaces the
     * loading indicator.
     */
    private void showResultFail() {
        mRlTip.setVisibility(View.VISIBLE);
        mRlLoading.setVisibility(View.GONE);
        mTvTipContent.setText(R.string.hyee_exam_get_result_fail);
    }

}
