/*
 * Activity that hosts one CompetitionResultFragment for a finished answer session. launch puts the
 * ResultConfig into the intent extras under "RESULT_CONFIG". The @Restore field receives it under
 * that key and hands it to the fragment.
 */
package com.nd.hy.android.e.exam.center.main.vp.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.e.exam.center.main.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.e.exam.center.main.vp.result.base.BaseResultFragment;

/**
 * 答题结果页面
 */
public class CompetitionResultActivity extends BaseSingleFragmentActivity<BaseResultFragment> {

    /**
     * The key must match the one used in launch and in CompetitionResultFragment.newInstance.
     */
    @Restore("RESULT_CONFIG")
    private ResultConfig mResultConfig;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    public static void launch(final Context context, final ResultConfig resultConfig) {
        // A null config logs an error and returns without starting the activity.
        if (resultConfig == null) {
            Ln.e("resultConfig is null!");
            return;
        }
        Intent intent = new Intent(context, CompetitionResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RESULT_CONFIG", resultConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected BaseResultFragment onCreateFragment() {
        // Passes along the config restored under RESULT_CONFIG.
        return CompetitionResultFragment.newInstance(mResultConfig);
    }
}
