/*
 * Shows an exercise result using the same layout and score display as a standard exam, with every
 * pass indicator hidden. It reloads the exam detail when the exercise score-change event arrives
 * on the bus.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.view.View;

import com.nd.ele.android.measure.problem.common.config.MeasureResultConfig;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.view.result.base.BaseStandardResultFragment;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 练习结果Fragment
 */
public class ExerciseResultFragment extends BaseStandardResultFragment implements View.OnClickListener {

    public static ExerciseResultFragment newInstance(MeasureResultConfig measureResultConfig) {
        return (ExerciseResultFragment) FragmentBuilder.create(new ExerciseResultFragment())
                .putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_result;
    }

    /**
     * On the event "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE", getExamDetail is called again so
     * the shown score is reloaded rather than left stale.
     */
    @ReceiveEvents(name = "ele.exam.EXERCISE_CHANGE_SUBJECT_USER_SCORE")
    protected void exerciseChangeSubjectUserScore() {
        getExamDetail();
    }

    @Override
    protected void showPassStatus(UserExam currentUserExam) {
        // 练习不显示通过状态
    }

    /**
     * The two pass views are hidden after the base call, so they stay hidden whatever visibility
     * the base method set.
     */
    @Override
    protected void setExamScore(UserExam currentUserExam) {
        super.setExamScore(currentUserExam);
        mTvPassStatus.setVisibility(View.GONE);
        mTvSubPassStatus.setVisibility(View.GONE);
    }

}
