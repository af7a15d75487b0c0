/*
 * Opens the score-history screen for one exam: launch packs a HistoryResultConfig into the intent,
 * and the activity hosts a single HistoryResultListFragment built from that config, reporting an
 * analytics event each time it resumes.
 */
package com.nd.hy.android.ele.exam.view.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.common.config.HistoryResultConfig;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * @description ：我的成绩列表
 */

public class HistoryResultListActivity
        extends BaseSingleFragmentActivity<HistoryResultListFragment>
{
    @Restore("HISTORY_RESULT_CONFIG")
    private HistoryResultConfig mHistoryResultConfig;

    /**
     * Serializes the config under HISTORY_RESULT_CONFIG, the same key the field above is annotated
     * with, then starts the activity from the given context.
     */
    public static void launch(Context context, HistoryResultConfig historyResultConfig)
    {
        Intent intent = new Intent(context, HistoryResultListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("HISTORY_RESULT_CONFIG", historyResultConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected HistoryResultListFragment onCreateFragment()
    {
        return HistoryResultListFragment.newInstance(mHistoryResultConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This runs on every resume, so coming back from a result page logs the event again.
        DataAnalysisUtil.onAnalyticsEvent(this, "ele2_exam_history");
    }
}
