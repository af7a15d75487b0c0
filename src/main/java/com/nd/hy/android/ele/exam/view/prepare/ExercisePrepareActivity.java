/*
 * Hosts the exercise preparation screen. launch puts a PrepareConfig into the intent extras under
 * MEASURE_CONFIG. mPrepareConfig is tagged to be restored from that same key, and onCreateFragment
 * hands it to ExercisePrepareFragment.
 */
package com.nd.hy.android.ele.exam.view.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.common.config.PrepareConfig;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * 练习入口界面
 */
public class ExercisePrepareActivity extends BaseSingleFragmentActivity<ExercisePrepareFragment> {

    @Restore("MEASURE_CONFIG")
    private PrepareConfig mPrepareConfig;

    public static void launch(Context context, PrepareConfig prepareConfig) {
        Intent intent = new Intent(context, ExercisePrepareActivity.class);
        Bundle bundle = new Bundle();
        // This key must stay equal to the Restore key on mPrepareConfig, since that key is how the
        // config reaches the field.
        bundle.putSerializable("MEASURE_CONFIG", prepareConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected ExercisePrepareFragment onCreateFragment() {
        return ExercisePrepareFragment.newInstance(mPrepareConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

}
