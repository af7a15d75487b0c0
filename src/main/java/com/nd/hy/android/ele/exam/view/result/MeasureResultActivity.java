/*
 * Hosts a single result fragment for exams and exercises. launch packs a MeasureResultConfig into
 * the intent extras, and the annotated field is restored from the same key. onCreateFragment then
 * picks the fragment class from the config's measure type and hands the config on to it.
 */
package com.nd.hy.android.ele.exam.view.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.common.config.MeasureResultConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.ele.exam.view.result.base.BaseResultFragment;

/**
 * 统一的考试&练习结果Activity
 */
public class MeasureResultActivity extends BaseSingleFragmentActivity<BaseResultFragment> {

    /**
     * The key must match the one launch writes and the one each fragment's newInstance uses,
     * otherwise the config does not reach the field or the fragment.
     */
    @Restore("MEASURE_RESULT_CONFIG")
    private MeasureResultConfig mMeasureResultConfig;


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * The config is passed as a Serializable extra, so MeasureResultConfig has to be serializable
     * for it to travel to the new activity.
     */
    public static void launch(Context context, MeasureResultConfig measureResultConfig) {
        Intent intent = new Intent(context, MeasureResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_RESULT_CONFIG", measureResultConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected BaseResultFragment onCreateFragment() {
        if (mMeasureResultConfig == null) {
            Ln.e("mExamConfig is null!");
        }
        // EXAM_CUSTOM selects the custom result page and EXERCISE selects the exercise page. Every
        // other measure type falls to the standard exam result page.
        switch (mMeasureResultConfig.getMeasureType()) {
            case EXAM_CUSTOM:// 自定义考试结果页面
                return CustomExamResultFragment.newInstance(mMeasureResultConfig);
            case EXERCISE:// 练习结果页面
                return ExerciseResultFragment.newInstance(mMeasureResultConfig);
            default:// 默认考试结果页面
                return ExamResultFragment.newInstance(mMeasureResultConfig);
        }

    }

}
