/*
 * Shows a standard exam result. It relies on BaseStandardResultFragment for loading and score
 * display, and supplies only the layout and the pass or fail badge. The badge compares the user's
 * score with the exam's passing score.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.measure.problem.common.config.MeasureResultConfig;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.view.result.base.BaseStandardResultFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 一般考试结果Fragment
 */
public class ExamResultFragment extends BaseStandardResultFragment implements View.OnClickListener {


    public static ExamResultFragment newInstance(MeasureResultConfig measureResultConfig) {
        return (ExamResultFragment) FragmentBuilder.create(new ExamResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_result;
    }

    @Override
    protected void afterCreate(Bundle container) {
        super.afterCreate(container);
    }


    /**
     * A score equal to the passing score counts as a pass. For example, score 60 with passing
     * score 60 shows the pass text and icon, while 59 shows the fail ones. The exam data is read
     * without a null check, so the exam given here must carry its data.
     */
    @Override
    protected void showPassStatus(UserExam currentUserExam) {
        UserExamData userExamData = currentUserExam.getUserExamData();
        mTvSubPassStatus.setVisibility(View.VISIBLE);
        if (userExamData.getScore() >= currentUserExam.getPassingScore()) {
            mTvSubPassStatus.setText(R.string.hyee_exam_pass);
            mTvSubPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_passed);
        } else {
            mTvSubPassStatus.setText(R.string.hyee_exam_fail);
            mTvSubPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_failed);
        }
    }

}
