/*
 * Shows a competition result. A pass or fail image is chosen by correct rate, alongside the
 * correct count, the time taken, the rate as a percentage and an optional ranking. It can also
 * show a PBL ranking link and a reward dialog. CompetitionResultPresenter drives the view through
 * updateView, setRanking, showPblRanking and showRewardDialogFragment. These callbacks come from
 * separate requests, so setResponseScore reruns both when exam data arrives and when a ranking
 * arrives; whichever comes last fills in everything. The views from initView must exist before
 * these callbacks render.
 */
package com.nd.hy.android.e.exam.center.main.vp.result;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.config.ResultConfig;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtil;
import com.nd.hy.android.e.exam.center.main.vp.result.base.BaseResultFragment;
import com.nd.hy.android.e.exam.center.main.vp.result.base.BaseResultPresenter;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 比赛的答题结果页面
 */
public class CompetitionResultFragment extends BaseResultFragment {

    private ImageView mIvCorrectRateResult;

    private TextView mTvCorrectCount;

    private TextView mTvCostTime;

    private TextView mTvCorrectRate;

    private TextView mTvRankingTitle;

    private TextView mTvRankingValue;

    /**
     * Null until setRanking runs; the ranking rows are only filled when this is non-empty.
     */
    private String mRankingValue;

    /**
     * Set by showPblRanking and read when the PBL ranking view is clicked.
     */
    private String mGroupId;

    public static CompetitionResultFragment newInstance(ResultConfig resultConfig) {
        return (CompetitionResultFragment) FragmentBuilder.create(new CompetitionResultFragment())
                .putSerializable("RESULT_CONFIG", resultConfig).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_fragment_competition_result;
    }

    @Override
    protected BaseResultPresenter getResultPresenter() {
        // The presenter gets this fragment as its view and the same config the fragment was built
        // with.
        return new CompetitionResultPresenter(this, mResultConfig);
    }

    @Override
    protected void initView() {
        super.initView();
        mIvCorrectRateResult = (ImageView) findView(R.id.iv_result);
        mTvCorrectCount = (TextView) findView(R.id.tv_correct_count);
        mTvCostTime = (TextView) findView(R.id.tv_cost_time);
        mTvCorrectRate = (TextView) findView(R.id.tv_correct_rate);
        mTvRankingTitle = (TextView) findView(R.id.tv_ranking_title);
        mTvRankingValue = (TextView) findView(R.id.tv_ranking_value);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // This fragment only registers itself as listener in showPblRanking, so this branch runs
        // only once a group id is known.
        if (vId == R.id.tv_pbl_ranking) {
            ExamCenterGoPageHelper.goPageToPblSingleRanking(getContext(), ElearningConfigs.getProjectId(), mGroupId);
        }
    }

    @Override
    public void updateView(UserExam userExam) {
        super.updateView(userExam);
        setResponseScore(userExam);
    }

    @Override
    public void setRanking(String ranking) {
        mRankingValue = ranking;
        // Re-renders with the stored exam. If the exam has not arrived yet, the null check in
        // setResponseScore skips rendering, and the later updateView picks up the saved ranking.
        setResponseScore(mUserExam);
    }

    @Override
    public void showRewardDialogFragment(UserRewardInfo userRewardInfo) {
        // An empty tip shows nothing, because showReceiveIntegralDialogFragment returns early.
        showReceiveIntegralDialogFragment(userRewardInfo.getTip());
    }

    @Override
    public void showPblRanking(String groupId) {
        mGroupId = groupId;
        mTvPblRanking.setOnClickListener(this);
        mTvPblRanking.setVisibility(View.VISIBLE);
    }

    private void setResponseScore(UserExam userExam) {
        if (userExam != null) {
            UserExamData userDataAnswer = userExam.getUserExamData();

            if (userDataAnswer != null) {
                // Exactly 50 counts as passed; 49.9 shows the fail image.
                if (userDataAnswer.getCorrectRate() >= 50) {
                    mIvCorrectRateResult.
                            setImageResource(R.drawable.hyeec_ic_competition_result_passed);

                } else {
                    mIvCorrectRateResult.
                            setImageResource(R.drawable.hyeec_ic_competition_result_dispass);
                }
                // Rendered as correct over total, for example "7/10".
                mTvCorrectCount.setText(userDataAnswer.getCorrectCount() + "/" +
                        userDataAnswer.getQuestionCount());
                // Submit time minus start time, in milliseconds, divided by 1000 gives seconds. A
                // start of 10:00:00 and a submit of 10:02:30 give 150.
                int costTime = (int) (DateUtil.formatLong(userDataAnswer.getSubmitTime())
                        - DateUtil.formatLong(userDataAnswer.getStartTime())) / 1000;
                // A positive duration caps the shown time. With duration 120, a cost of 150
                // displays as 120.
                if (mUserExam.getDuration() > 0) {
                    if (costTime > mUserExam.getDuration()) {
                        costTime = mUserExam.getDuration();
                    }
                }
                mTvCostTime.setText(TimeUtil.formatRemain(getContext(), costTime));
                // The correct rate is formatted to two decimal places with a percent sign
                // appended.
                mTvCorrectRate.setText(NumberUtil.decimalFormatScore(userDataAnswer.getCorrectRate(), 2) + "%");

                if (!TextUtils.isEmpty(mRankingValue)) {
                    // Answers given after the exam ended are labelled as a current-score rank;
                    // others as a max-score rank.
                    if (userDataAnswer.isAnswerAfterExamEnd()) {
                        mTvRankingTitle.setText(R.string.hyeec_current_score_rank);
                    } else {
                        mTvRankingTitle.setText(R.string.hyeec_max_score_rank);
                    }
                    mTvRankingValue.setText(mRankingValue);
                }
            }
        }
    }

    /**
     * 奖励信息展示弹框
     */
    private void showReceiveIntegralDialogFragment(final String content) {
        if (TextUtils.isEmpty(content)) return;
        // The tag string is the same text as UserRewardDialogFragment.TAG.
        DialogUtils.safeShowDialogFragment(getChildFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return UserRewardDialogFragment.newInstance(content);
            }
        }, "ReceiveIntegralDialogFragment");
    }

}
