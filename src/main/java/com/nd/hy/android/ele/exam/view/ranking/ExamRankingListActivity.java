/*
 * Opens the ranking list screen and passes its extras on to ExamRankingListFragment. launch packs
 * the exam id, session id, ranking type and measure type into the intent, and the Restore-tagged
 * fields read the same keys. onCreateFragment passes three of them to the fragment, and onResume
 * logs an analytics event only for exam measures.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.utils.DataAnalysisUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;

/**
 * 考试排行榜activity
 */
public class ExamRankingListActivity extends BaseSingleFragmentActivity<ExamRankingListFragment> {

    @Restore("EXAM_ID")
    private String mExamId;

    @Restore("SESSION_ID")
    private String mSessionId;

    @Restore("RANKING_TYPE")
    private String mRankingType;

    @Restore("MEASURE_TYPE")
    private MeasureType mMeasureType;


    public static void launch(Context context, String examId, MeasureType measureType) {
        // Short form with no session and ranking type "1".
        launch(context, examId, null, "1", measureType);
    }

    /**
     * 排行榜
     *
     * @param context
     * @param examId
     * @param sessionId
     * @param rankType
     * @param measureType
     */
    public static void launch(Context context, String examId, String sessionId, String rankType, MeasureType measureType) {
        Intent intent = new Intent(context, ExamRankingListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXAM_ID", examId);
        // These strings go in through putSerializable, which works because String is Serializable.
        // The keys must match the Restore keys above.
        bundle.putSerializable("SESSION_ID", sessionId);
        bundle.putSerializable("RANKING_TYPE", rankType);
        bundle.putSerializable("MEASURE_TYPE", measureType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected ExamRankingListFragment onCreateFragment() {
        // An empty id is only logged; the fragment is still created with it.
        if (TextUtils.isEmpty(mExamId)) {
            Ln.e("mExamId is null!");
        }
        return ExamRankingListFragment.newInstance(mExamId, mSessionId, mRankingType);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not just the first, so each return to the screen logs the
        // event again.
        if (MeasureType.isExam(mMeasureType)) {
            DataAnalysisUtil.onAnalyticsEvent(this, "ele2_exam_bank");
        }
    }
}
