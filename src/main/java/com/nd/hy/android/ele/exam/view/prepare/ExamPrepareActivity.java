/*
 * Activity that hosts ExamPrepareFragment. launch packs a PrepareConfig into the intent extras
 * under the same key named by the field's @Restore. onCreateFragment then passes that config on to
 * the fragment.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.common.config.PrepareConfig;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * 试卷准备页面Activity
 * <p/>
 */
public class ExamPrepareActivity extends BaseSingleFragmentActivity<ExamPrepareFragment> {

    @Restore(value = "MEASURE_CONFIG")
    private PrepareConfig mPrepareConfig;

    /**
     * 启动考试准备页面
     */
    public static void launch(Context context, String examId) {
        // Builds a config that carries only the exam id.
        PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId(examId).build();
        launch(context, prepareConfig);
    }

    /**
     * 启动考试准备页面
     */
    public static void launch(Context context, PrepareConfig prepareConfig) {
        Intent intent = new Intent(context, ExamPrepareActivity.class);
        Bundle extras = new Bundle();
        // This key must match the @Restore key on mPrepareConfig here and in BasePrepareFragment.
        extras.putSerializable("MEASURE_CONFIG", prepareConfig);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected ExamPrepareFragment onCreateFragment() {
        return ExamPrepareFragment.newInstance(mPrepareConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
