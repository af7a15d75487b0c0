/*
 * Opens the preparation page of one competition: launch puts the exam id into the start intent
 * under "EXAM_ID", and the page's only fragment is built from that id.
 */
package com.nd.hy.android.e.exam.center.main.view.competition.prepare;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

/**
 * The preparation page of a competition.
 */
public class CompetitionPrepareActivity extends BaseSingleFragmentActivity<CompetitionPrepareFragment> {

    @Restore("EXAM_ID")
    private String mExamId;

    public static void launch(Context context, String examId) {
        Intent intent = new Intent(context, CompetitionPrepareActivity.class);
        intent.putExtra("EXAM_ID", examId);
        context.startActivity(intent);
    }

    @Override
    protected CompetitionPrepareFragment onCreateFragment() {
        return CompetitionPrepareFragment.newInstance(mExamId);
    }
}
