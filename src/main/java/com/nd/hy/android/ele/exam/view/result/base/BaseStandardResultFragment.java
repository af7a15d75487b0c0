/*
 * Adds score display for exams and certifications to the base result screen. It binds the score
 * views, opens the ranking list on tap, and in refreshView sets the title, ranking entry and
 * scores. setExamScore picks between two layouts by paper question type. Type 1 shows one total
 * score with the time used and a pass badge; other types show a split area, with the objective
 * part only for type 3. In the split area, the subjective score appears for statuses 32 and 96,
 * with the pass badge left to the subclass's showPassStatus; statuses 16 and 80 show a
 * not-yet-marked placeholder.
 */
package com.nd.hy.android.ele.exam.view.result.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.ranking.ExamRankingListActivity;

/**
 * 考试、资格认证结果基类
 *
 */
public abstract class BaseStandardResultFragment extends BaseResultFragment {

    /**
     * 子试卷容器
     */
    protected RelativeLayout mRlSubScoreContainer;
    protected TextView mTvObjScore;
    protected TextView mTvSubScore, mTvSubScoreLabel;
    protected TextView mTvSubPassStatus;

    /**
     * 最高成绩模块
     */
    protected LinearLayout mLlBestScoreContainer;
    protected TextView mTvRanking;
    protected TextView mTvScoreNoSub, mTvBestTime, mTvPassStatus;
    protected RelativeLayout mRlScoreNoSub;
    protected View mVerDivider;
    protected RelativeLayout mRlSubObjContainer, mRlSubSubContainer;
    protected TextView mTvNoSubScore;


    @Override
    protected void initView() {
        // Called first so the base views, including mRlTip used below, are already bound.
        super.initView();

        mRlScoreNoSub = (RelativeLayout) findView(R.id.rl_exam_result_score_no_sub);
        mLlBestScoreContainer = (LinearLayout) findView(R.id.ll_exam_result_best_score);
        mTvScoreNoSub = (TextView) findView(R.id.tv_exam_result_score);
        mTvBestTime = (TextView) findView(R.id.tv_exam_result_best_time);
        mTvPassStatus = (TextView) findView(R.id.tv_exam_result_pass_status);

        mRlSubScoreContainer = (RelativeLayout) findView(R.id.rl_exam_result_score_with_sub);
        mTvObjScore = (TextView) findView(R.id.tv_exam_result_obj_score);
        mTvSubScore = (TextView) findView(R.id.tv_exam_result_sub_score);
        mTvSubScoreLabel = (TextView) findView(R.id.tv_exam_result_sub_score_label);
        mTvNoSubScore = (TextView) findView(R.id.tv_exam_result_no_sub_score);
        mTvSubPassStatus = (TextView) findView(R.id.tv_exam_result_sub_pass_status);
        mRlSubObjContainer = (RelativeLayout) findView(R.id.rl_sub_obj_container);
        mRlSubSubContainer = (RelativeLayout) findView(R.id.rl_sub_sub_container);
        mVerDivider = findView(R.id.vertical_divider);
        mTvRanking = (TextView) findView(R.id.tv_ranking);
        //是否显示成绩排名
        mTvRanking.setVisibility(View.VISIBLE);

        mTvRanking.setOnClickListener(this);
        mRlTip.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The base class handles back, analyse, walkthrough and response; only the ranking view is
        // added here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_ranking) {
            // Opens the ranking list for this exam id and measure type.
            ExamRankingListActivity.launch(getActivity(), mMeasureResultConfig.getExamId(), mMeasureResultConfig.getMeasureType());
        }

    }

    @Override
    protected void refreshView(UserExam currentUserExam) {
        // The header title is taken from the merged exam record's name.
        mShHeader.setCenterText(currentUserExam.getName());

        // 排行榜
        mTvRanking.setVisibility(currentUserExam.isRankingAble() ? View.VISIBLE : View.GONE);
        // 成绩分数
        setExamScore(currentUserExam);
    }

    protected void setExamScore(UserExam currentUserExam) {
        UserExamData examData = currentUserExam.getUserExamData();
        // Without exam data or a start time, nothing is written, and the score views keep their
        // layout defaults.
        if (examData == null || TextUtils.isEmpty(examData.getStartTime())) {
            return;
        }
        long examTime;//考试用时
        int paperQuestionType = examData.getPaperQuestionType();
        // Paper question type 1 means no sub-papers, so only the single-score block is shown.
        if (paperQuestionType == 1) {//无子试卷
            mRlScoreNoSub.setVisibility(View.VISIBLE);
            mRlSubScoreContainer.setVisibility(View.GONE);

            mTvScoreNoSub.setText(NumberUtil.decimalFormatScore(examData.getScore(), 1));
            // Time used is the submit time minus the start time, converted to seconds, then capped
            // at a positive duration. Example: a 3000-second gap with duration 1800 shows 1800;
            // with duration 0 it shows 3000.
            examTime = (DateUtil.formatLong(examData.getSubmitTime())
                    - DateUtil.formatLong(examData.getStartTime())) / 1000;
            if (currentUserExam.getDuration() > 0 && examTime > currentUserExam.getDuration()) {
                examTime = currentUserExam.getDuration();
            }
            mTvBestTime.setText(ExamBusinessUtil.formatRemainTime(getActivity(), examTime));
            mTvPassStatus.setVisibility(View.VISIBLE);
            // A score equal to the passing score counts as a pass.
            if (examData.getScore() >= currentUserExam.getPassingScore()) {
                mTvPassStatus.setText(R.string.hyee_exam_pass);
                mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_passed);
            } else {
                mTvPassStatus.setText(R.string.hyee_exam_fail);
                mTvPassStatus.setBackgroundResource(R.drawable.hyee_test_icon_failed);
            }
        } else { //有子试卷
            mRlScoreNoSub.setVisibility(View.GONE);
            mRlSubScoreContainer.setVisibility(View.VISIBLE);

            // Only type 3 has an objective part; for the other split types the objective block and
            // its divider are hidden.
            if (paperQuestionType == 3) {
                mRlSubObjContainer.setVisibility(View.VISIBLE);
                mVerDivider.setVisibility(View.VISIBLE);
                mTvObjScore.setText(NumberUtil.decimalFormatScore(examData.getObjectScore(), 1));
            } else {
                mRlSubObjContainer.setVisibility(View.GONE);
                mVerDivider.setVisibility(View.GONE);
            }
            // Statuses 32 and 96 have a marked subjective score, so it is shown with the pass
            // badge from the subclass; statuses other than 32, 96, 16 and 80 leave the subjective
            // views as they were.
            if (currentUserExam.getStatus() == 32 || currentUserExam.getStatus() == 96) {
                mTvNoSubScore.setVisibility(View.GONE);
                mTvSubScore.setVisibility(View.VISIBLE);
                mTvSubScoreLabel.setVisibility(View.VISIBLE);

                mTvSubScore.setText(NumberUtil.decimalFormatScore(examData.getSubjectScore(), 1));
                showPassStatus(currentUserExam);
            } else if (currentUserExam.getStatus() == 16 || currentUserExam.getStatus() == 80) {
                //考试完成，但未阅卷
                mTvNoSubScore.setVisibility(View.VISIBLE);
                // Before marking, the subjective score, its label and the pass badge are all
                // hidden.
                mTvSubScore.setVisibility(View.GONE);
                mTvSubScoreLabel.setVisibility(View.GONE);
                mTvSubPassStatus.setVisibility(View.GONE);
            }
        }
    }

    //区分考试和资格认证的及格状态
    protected abstract void showPassStatus(UserExam currentUserExam);
}
