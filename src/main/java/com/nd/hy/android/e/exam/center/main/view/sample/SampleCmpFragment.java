/*
 * A screen of four text buttons, each wired in afterCreate to a private method that opens one
 * competition or challenge page. The competition list is opened through a page address handed to
 * AppFactory, the prepare and result pages through their activities' launch helpers, and the
 * challenge prepare page through ExamCenterGoPageHelper. Every target gets identifiers written
 * into the code, so each button always opens the same exam.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.competition.prepare.CompetitionPrepareActivity;
import com.nd.hy.android.e.exam.center.main.vp.result.CompetitionResultActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class SampleCmpFragment extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_sample_fragment_cmp;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The base setup runs before any view lookup, so whatever BaseFragment prepares in
        // afterCreate is done before the listeners are attached.
        super.afterCreate(savedInstanceState);
        TextView tvCompetitionEnter = (TextView) findView(R.id.tv_competition_prepare);
        tvCompetitionEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipCompetitionEnterItem();
            }
        });
        TextView tvCompetitionResult = (TextView) findView(R.id.tv_competition_result);
        tvCompetitionResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipCompetitionResultItem();
            }
        });
        TextView tvGoCompetition = (TextView) findView(R.id.tv_go_competition_list);
        tvGoCompetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoCompetitionList();
            }
        });
        TextView tvGotoBarrierItems = (TextView) findView(R.id.tv_goto_barrier_items);
        tvGotoBarrierItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoBarrierItems();
            }
        });
    }

    /**
     * 进入智力竞赛列表
     */
    private void gotoCompetitionList() {
        AppFactory.instance().goPage(getContext(), "cmp://com.nd.elearning.exam-center/brainquiz");
    }

    /**
     * 进入智力竞赛准备页
     */
    private void skipCompetitionEnterItem() {
        String examId = "38382cae-e60a-453f-a948-bcedfa6c8c44";
        // This target receives getActivity(), while the other targets receive getContext().
        CompetitionPrepareActivity.launch(getActivity(), examId);
    }

    /**
     * 进入智力竞赛结果页
     */
    private void skipCompetitionResultItem() {
        // Only the exam id is given to the builder; every other ResultConfig field keeps whatever
        // the builder leaves by default.
        ResultConfig resultConfig = new ResultConfig.Builder()
                .setExamId("7627fc08-a763-483c-890b-7db6197cd227")
                .build();
        CompetitionResultActivity.launch(getContext(), resultConfig);
    }

    /**
     * 进入闯关准备页
     */
    private void gotoBarrierItems() {
        ExamCenterGoPageHelper.goPageToBarrierPrepare(getContext(), "123", "测试");
    }

}
