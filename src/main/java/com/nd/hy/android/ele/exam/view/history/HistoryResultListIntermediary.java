/*
 * Binds exam-attempt rows for the history list inside a header/footer adapter. The fragment
 * supplies the exam detail at construction, then row data through setHistoryList for the first
 * page and addHistoryList for later ones. Each row shows a final score, an objective score with a
 * pending-subjective note, or a result code, chosen from the attempt's sub-type, paper type and
 * status. It also shows time spent and the start time, and passes a tap to the registered item
 * listener.
 */
package com.nd.hy.android.ele.exam.view.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.utils.TimeUtil;
import com.nd.hy.android.ele.exam.view.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryResultListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<HistoryResultListIntermediary.ViewHolder>
{

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Starts empty so counts work before data arrives. setHistoryList replaces it with the
     * caller's list object, and addHistoryList appends into that same object.
     */
    private List<UserExam> mUserExamList = new ArrayList<UserExam>();
    /**
     * Supplies the duration cap for time spent and the passing score that decides score colors.
     */
    private ExamDetail mExamDetail;
    private OnRecyclerViewItemClickListener<UserExam> mOnItemClickListener;

    public HistoryResultListIntermediary(Context context, ExamDetail examDetail)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mExamDetail = examDetail;
    }

    public void setHistoryList(List<UserExam> userExamList)
    {
        mUserExamList = userExamList;
    }

    public void addHistoryList(List<UserExam> userExamList)
    {
        mUserExamList.addAll(userExamList);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener<UserExam> onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.hyee_list_item_exam_result_history, null));
    }

    /**
     * Rows whose attempt has no exam data are left unbound, click listener included. With data,
     * sub-type 1 shows the result code in place of a score, and paper type 1 always shows the
     * final score. For other paper types, statuses 32 and 96 show the final score while 16 and 80
     * show the no-subjective-score text, with paper type 3 adding the objective score. Any other
     * status leaves the score views as this holder last had them.
     */
    @Override
    public void populateViewHolder(ViewHolder holder, final int position)
    {
        final UserExam userExam = mUserExamList.get(position);
        UserExamData userExamData = userExam.getUserExamData();

        if (userExamData != null)
        {
            int paperType = userExamData.getPaperQuestionType();
            if (userExamData.getSubType() == 1)
            {
                holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);
                holder.mTvObjScore.setVisibility(View.GONE);
                holder.mTvSubScore.setText(userExamData.getResultCode());
            }
            else
            {
                if (paperType == 1)
                {
                    showFinalScore(holder, userExamData);
                }
                else if (paperType == 3)
                {
                    if(userExam.getStatus() == 32||
                            userExam.getStatus() == 96)
                    {
                        showFinalScore(holder, userExamData);
                    }else if(userExam.getStatus() == 16||
                            userExam.getStatus() == 80)
                    {
                        holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                        holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);

                        holder.mTvObjScore.setVisibility(View.VISIBLE);
                        holder.mTvObjScore.setText(buildScoreText(userExamData.getObjectScore(), R.string.hyee_history_obj_score));
                        holder.mTvSubScore.setText(R.string.hyee_history_no_sub_score);
                    }
                }else
                {
                    if(userExam.getStatus() == 32||
                            userExam.getStatus() == 96)
                    {
                        showFinalScore(holder, userExamData);
                    }else if(userExam.getStatus() == 16||
                            userExam.getStatus() == 80)
                    {
                        holder.mLlFinalScoreContainer.setVisibility(View.GONE);
                        holder.mLlNoFinalScoreContainer.setVisibility(View.VISIBLE);
                        holder.mTvObjScore.setVisibility(View.GONE);
                        holder.mTvSubScore.setText(R.string.hyee_history_no_sub_score);
                    }
                }
            }

            // Time spent is submit minus start in milliseconds, turned into seconds, then capped
            // at the exam duration when one is set. Example: 330 s spent on an exam with duration
            // 300 shows 300, and a duration of 0 leaves 330.
            long costSecond = (DateUtil.formatLong(userExamData.getSubmitTime()) - DateUtil.formatLong(userExamData.getStartTime())) / 1000;
            if ( mExamDetail.getDuration() > 0 && costSecond > mExamDetail.getDuration() )
            {
                costSecond = mExamDetail.getDuration();
            }
            holder.mTvCostTime.setText(String.format(mContext.getString(R.string.hyee_history_cost_time), ExamBusinessUtil.formatRemainTime(mContext, costSecond)));

            holder.mTvDoneTime.setText(TimeUtil.isoToDateString(userExamData.getStartTime()));

            // The listener keeps the position and attempt captured at this bind.
            holder.mMainContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickListener.onItemClick(position, userExam);
                }
            });
        }
    }

    /**
     * A score equal to the passing score counts as passed. With a passing score of 60, a 60 gets
     * hyee_color_20 and a 59.5 gets hyee_color_16.
     */
    private void showFinalScore(ViewHolder holder, UserExamData userExamData)
    {
        holder.mLlFinalScoreContainer.setVisibility(View.VISIBLE);
        holder.mLlNoFinalScoreContainer.setVisibility(View.GONE);
        float finalScore = userExamData.getScore();
        holder.mTvScore.setText(NumberUtil.decimalFormatScore(finalScore,1));
        if ( finalScore >= mExamDetail.getPassingScore() )
        {
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.hyee_color_20));
        }
        else
        {
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.hyee_color_16));
        }
    }

    /**
     * Only one row layout exists, so every position reports type 0.
     */
    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public int getItemCount()
    {
        return mUserExamList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mUserExamList.get(position);
    }

    /**
     * Builds the label text from res, then the score shown at twice the size and tinted
     * hyee_color_1, then the score unit string.
     */
    private SpannableStringBuilder buildScoreText(float score, int res)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder(mContext.getString(res));
        SpannableString ssScore = new SpannableString(NumberUtil.decimalFormatScore(score,1));
        ssScore.setSpan(new RelativeSizeSpan(2), 0, ssScore.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssScore.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.hyee_color_1)), 0, ssScore.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssScore);
        ssb.append(mContext.getString(R.string.hyee_score_unit));
        return ssb;
    }

    /**
     * Looks up the row's views once per inflated item so that binding does no further lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mTvScore;
        private TextView mTvSubScore;
        private TextView mTvObjScore;
        private TextView mTvCostTime;
        private TextView mTvDoneTime;
        private LinearLayout mLlFinalScoreContainer;
        private LinearLayout mLlNoFinalScoreContainer;
        private RelativeLayout mMainContainer;


        public ViewHolder(View itemView)
        {
            super(itemView);
            mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
            mTvCostTime = (TextView) itemView.findViewById(R.id.tv_cost_time);
            mTvDoneTime = (TextView) itemView.findViewById(R.id.tv_done_time);
            mTvObjScore = (TextView) itemView.findViewById(R.id.tv_object_score);
            mTvSubScore = (TextView) itemView.findViewById(R.id.tv_subject_score);

            mLlFinalScoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_final_score_container);
            mLlNoFinalScoreContainer = (LinearLayout) itemView.findViewById(R.id.ll_no_final_score_container);
            mMainContainer = (RelativeLayout) itemView.findViewById(R.id.rl_main_container);
        }
    }
}
